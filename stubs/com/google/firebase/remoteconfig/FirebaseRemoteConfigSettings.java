// Stand-in for Firebase Remote Config's settings. The stand-in reads its file on every fetch, so
// the minimum fetch interval is kept but throttles nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private long minimumFetchIntervalInSeconds;

    public static class Builder {
        private final FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            settings.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return settings;
        }
    }
}
