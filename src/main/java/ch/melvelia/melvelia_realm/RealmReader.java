package ch.melvelia.melvelia_realm;

/**
 * Marks the classes that hold an app's queries; each query takes the Realm to read from.
 */
public interface RealmReader {
}
