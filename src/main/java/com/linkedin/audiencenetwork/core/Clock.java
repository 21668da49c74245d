package com.linkedin.audiencenetwork.core;

/**
 * The SDK's source of the current time. Java, so Kotlin callers may read it both as
 * {@code clock.currentTimestamp} and as {@code clock.getCurrentTimestamp()}.
 */
public interface Clock {
    Timestamp getCurrentTimestamp();

    /** A point in time, in milliseconds since the epoch. */
    final class Timestamp {
        public final long timestampInMillis;

        public Timestamp(long timestampInMillis) {
            this.timestampInMillis = timestampInMillis;
        }
    }
}
