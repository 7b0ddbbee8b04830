/*
 * Holds two fetch settings, the fetch timeout and the minimum interval between fetches, both in
 * seconds and fixed once built. They are set only through the nested Builder, which starts from
 * defaults, rejects negative values and copies its current values into a new settings object on
 * each build.
 */
package remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public class FirebaseRemoteConfigSettings {

    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    public long getFetchTimeoutInSeconds() {
        return fetchTimeoutInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    private FirebaseRemoteConfigSettings(Builder builder) {
        fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long fetchTimeoutInSeconds;
        private long minimumFetchIntervalInSeconds;

        public Builder() {
            // These defaults apply to any value the caller never sets.
            this.fetchTimeoutInSeconds = 60;
            this.minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
        }

        public FirebaseRemoteConfigSettings build() {
            // Takes a snapshot, so later setter calls on the same builder do not change settings
            // already built.
            return new FirebaseRemoteConfigSettings(this);
        }

        public Builder setFetchTimeoutInSeconds(long fetchTimeoutInSeconds) throws IllegalArgumentException{
            // Zero is accepted; -5 throws with a message that names -5.
            if (fetchTimeoutInSeconds < 0) {
                throw new IllegalArgumentException(String.format("Fetch connection timeout has to be a non-negative number. %d is an invalid argument", fetchTimeoutInSeconds));
            }
            this.fetchTimeoutInSeconds = fetchTimeoutInSeconds;
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long minimumFetchIntervalInSeconds) {
            // Zero passes this check; only negative values throw.
            if (minimumFetchIntervalInSeconds < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + minimumFetchIntervalInSeconds + " is an invalid argument");
            }
            this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
            return this;
        }
    }
}
