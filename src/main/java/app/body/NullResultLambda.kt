/*
 * Result supplier for the not-modified case that always returns null.
 */
package app.body

object NullResultLambda : () -> NotificationsResponse? {

    override fun invoke(): NotificationsResponse? {
        return null
    }
}
