/*
 * A header source, plus a holder for an optional header map and an optional header set.
 */
package http

fun interface HeaderProvider {
    fun collectHeaders(): Map<String, String>
}

class HeaderSet

class HeaderData {
    var headers: Map<String, String>? = null
    var set: HeaderSet? = null
}
