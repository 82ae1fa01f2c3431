package io.realm;

/**
 * Stand-in for Realm's configuration (see Realm). The in-memory store allows queries and writes
 * on every thread, so the two UI-thread switches change nothing here.
 */
public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
