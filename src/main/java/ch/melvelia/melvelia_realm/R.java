package ch.melvelia.melvelia_realm;

public final class R {
    private R(){

    }
}
