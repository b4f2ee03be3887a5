/*
 * Turns a throwable into a three-item list: simple class name, toString, then cause and stack
 * trace.
 */
package app.platform.pigeon

fun wrapError(exception: Throwable): List<Any?> = listOf(
    exception.javaClass.simpleName,
    exception.toString(),
    "Cause: " + exception.cause + ", Stacktrace: " + exception.stackTraceToString(),
)
