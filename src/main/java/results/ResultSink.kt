/*
 * Receives either a list of results or the throwable that failed.
 */
package results

interface ResultSink {
    fun accept(list: List<Any?>)
    fun fail(e: Throwable)
}
