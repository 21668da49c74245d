package com.linkedin.audiencenetwork.core.internal.persistence

/**
 * Removes the given key from the given storage.
 */
internal suspend fun KeyValueStoreImpl.removeFromStorage(
    storage: DataStorageType,
    key: String,
): Boolean {
    // This when is exhaustive, so adding a DataStorageType constant requires a branch here.
    return when (storage) {
        DataStorageType.FILE -> fileStorage.remove(key)
        DataStorageType.SHARED_PREFERENCES -> sharedPreferencesStorage.remove(key)
    }
}
