/*
 * Sends a POST of the prepared body to /link-account/user-events, passing the user id from the
 * tracker's configFetcher as the first request argument. The work runs as a state machine driven
 * by label. Label 0 starts it, label 1 resumes after getUserId suspended, and label 2 resumes
 * after the request suspended. The HttpClient is kept in apiClient across the getUserId suspension
 * and cleared before the request starts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tracking

import app.http.HttpMethod
import app.network.HttpClient
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Posts the serialized events body to the user-events endpoint.
 */
internal class PostUserEventsLambda(
    private val service: EventTracker,
    private val body: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(1, completion),
    Function1<Continuation<Any?>?, Any?> {

    override fun create(completion: Continuation<*>): Continuation<Unit> {
        return PostUserEventsLambda(service, body, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Continuation<Any?>?): Any? {
        return PostUserEventsLambda(service, body, p1).invokeSuspend(Result.success(Unit))
    }

    /**
     * Set before getUserId is called and cleared once the request is about to start.
     */
    var apiClient: HttpClient? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (this.label) {
            0 -> {
                result.throwOnFailure()
                val client = service.httpClient
                val configFetcher = service.configFetcher
                this.apiClient = client
                // Label moves to 1 before getUserId is called, so a later resume reaches branch 1
                // with the user id as its result.
                this.label = 1
                val userId = configFetcher.getUserId(this)
                if (userId == COROUTINE_SUSPENDED) {
                    COROUTINE_SUSPENDED
                } else {
                    // getUserId returned at once, so the request is made here without a resume.
                    // Label 2 means the next resume only checks the request's outcome.
                    this.apiClient = null
                    this.label = 2
                    if (client.request(
                            userId as String,
                            "/link-account/user-events",
                            HttpMethod.POST,
                            body,
                            {},
                            {},
                            this
                        ) == COROUTINE_SUSPENDED
                    ) {
                        COROUTINE_SUSPENDED
                    } else {
                        Unit
                    }
                }
            }

            1 -> {
                val client = this.apiClient!!
                // A getUserId failure is rethrown here, so no request is sent.
                val userId = result.getOrThrow()
                this.apiClient = null
                this.label = 2
                if (client.request(
                        userId as String,
                        "/link-account/user-events",
                        HttpMethod.POST,
                        body,
                        {},
                        {},
                        this
                    ) == COROUTINE_SUSPENDED
                ) {
                    COROUTINE_SUSPENDED
                } else {
                    Unit
                }
            }

            2 -> {
                // The request's value is dropped, and only a failure is passed on.
                result.throwOnFailure()
                Unit
            }

            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
