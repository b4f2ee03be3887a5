/*
 * Receives stream events: either a success value, or an error's code, message and details.
 */
package channels

interface EventSink {
    fun success(event: Any?)

    fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?)
}
