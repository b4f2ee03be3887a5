/*
 * Supplies one untyped value, which may be null, on request.
 */
package inject

interface ValueSource {
    fun get(): Any?
}
