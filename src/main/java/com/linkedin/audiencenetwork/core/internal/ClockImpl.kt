/*
 * Reads System.currentTimeMillis afresh on every call, so each Timestamp is the wall-clock time of
 * that call.
 */
package com.linkedin.audiencenetwork.core.internal

import com.linkedin.audiencenetwork.core.Clock
import javax.inject.Inject

/**
 * The system clock.
 */
internal class ClockImpl @Inject constructor() : Clock {
    override fun getCurrentTimestamp(): Clock.Timestamp = Clock.Timestamp(System.currentTimeMillis())
}
