/*
 * Turns the byte counts reported during a download into non-final progress events on a producer
 * channel, tagged with downloadId and source "remote".
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.model.OnDownloadProgressEvent

import kotlinx.coroutines.channels.ProducerScope

internal class DownloadProgressCallback(
    private val channel: ProducerScope<OnDownloadProgressEvent>,
    private val downloadId: String,
) : suspend (Long, Long) -> Unit {
    /**
     * Example: 512 of 2048 bytes gives 25, and a downloaded count above total is clamped to 100.
     */
    override suspend fun invoke(downloaded: Long, total: Long) {
        // A percentage can only be given when the total size is known
        val progress = if (total > 0) {
            (100 * downloaded / total).toInt().coerceIn(0, 100)
        } else {
            null
        }
        // trySend never suspends, so an event is dropped when the channel cannot accept it.
        channel.trySend(
            OnDownloadProgressEvent(
                name = downloadId,
                progress = progress,
                downloaded = downloaded,
                total = total,
                completed = false,
                error = null,
                source = "REMOTE".lowercase()
            )
        )
    }
}
