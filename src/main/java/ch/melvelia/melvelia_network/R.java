package ch.melvelia.melvelia_network;

public final class R {
private R(){}
}
