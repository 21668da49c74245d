package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * An enum to represent the types of storage that data can be persisted with.
 */
internal enum class DataStorageType {
    /** [SharedPreferences] */
    SHARED_PREFERENCES,

    /** File storage */
    FILE,
}
