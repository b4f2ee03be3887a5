/*
 * Holds a success callback and a data class of optional strings and two scheme entries. The
 * seven-string constructor leaves both scheme entries null.
 */
package core

interface SuccessListener {
    fun onSuccess(o: Any?)
}

data class DrmInitData(val a: String?, val b: String?, val c: String?, val d: String?, val e: String?, val first: drm.DrmSchemeData?, val second: drm.DrmSchemeData?, val f: String? = null, val g: String? = null) {
    constructor(a: String?, b: String?, c: String?, d: String?, e: String?, f: String?, g: String?) : this(a, b, c, d, e, null, null, f, g)
}
