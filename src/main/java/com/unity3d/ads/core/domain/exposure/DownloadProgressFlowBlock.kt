/*
 * Runs one caching download and streams its progress into a producer scope.
 * DownloadProgressCallback emits intermediate events while cacheFile runs, and one completed event
 * is sent after cacheFile returns.
 */
package com.unity3d.ads.core.domain.exposure

import com.unity3d.ads.adplayer.model.OnDownloadProgressEvent
import com.unity3d.ads.core.data.model.AdObject
import com.unity3d.ads.core.data.model.CacheResult
import com.unity3d.ads.core.data.model.CacheSource
import com.unity3d.ads.core.domain.CacheFile

import kotlinx.coroutines.channels.ProducerScope

import org.json.JSONArray

internal class DownloadProgressFlowBlock(
    private val cacheFile: CacheFile,
    private val url: String,
    private val adObject: AdObject,
    private val headers: JSONArray,
    private val priority: Int,
    private val intervalMs: Int,
    private val downloadId: String,
) {

    suspend fun invoke(scope: ProducerScope<OnDownloadProgressEvent>) {
        // The callback shares the scope and downloadId, so the progress events and the final event
        // for one download carry the same name.
        when (val result = cacheFile(
            url = url,
            adObject = adObject,
            headers = headers,
            priority = priority,
            intervalInMs = intervalMs,
            onProgress = DownloadProgressCallback(scope, downloadId)
        )) {
            is CacheResult.Success -> {
                // A LOCAL result reports 0 downloaded bytes but the full content length as total;
                // any other source reports the content length for both.
                val event = OnDownloadProgressEvent(
                    name = downloadId,
                    progress = 100,
                    downloaded = if (result.source == CacheSource.LOCAL) 0L else result.cachedFile.contentLength,
                    total = result.cachedFile.contentLength,
                    completed = true,
                    error = null,
                    source = result.source.name.lowercase()
                )
                // Unlike the callback's trySend, send suspends until the final event is accepted,
                // so a full buffer cannot drop the completion event.
                scope.send(event)
            }

            is CacheResult.Failure -> {
                // A failure carries the error's name, with total and progress left null.
                val event = OnDownloadProgressEvent(
                    name = downloadId,
                    progress = null,
                    downloaded = 0,
                    total = null,
                    completed = true,
                    error = result.error.name,
                    source = result.source.name.lowercase()
                )
                scope.send(event)
            }
        }
    }
}
