/*
 * Defines the success and failure callback that flap requests report to.
 */
package flipboard.service

object ServiceRequests {
    /** The completion callback of a flap request. */
    interface RequestCallback<T> {
        fun onSuccess(result: T)
        fun onFailure(message: String)
    }
}
