/*
 * Response-header callback that copies the ETag header into the poller; a null lookup clears it.
 */
package app.body

internal class SetEtagFromHeadersLambda(private val owner: NotificationPoller) : ((String) -> String?) -> Unit {

    override fun invoke(headers: (String) -> String?) {
        owner.eTag = headers("ETag")
    }
}
