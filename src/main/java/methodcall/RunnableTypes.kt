/*
 * A callback for a call's success or error, and torch states with raw values.
 */
package methodcall

interface CallResult {
    fun success(result: Any?)
    fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
}

enum class TorchState(val rawValue: Int) { OFF(0), ON(1), UNAVAILABLE(-1) }
