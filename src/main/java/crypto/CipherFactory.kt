/*
 * Returns an untyped cipher object for the named algorithm.
 */
package crypto

interface CipherFactory {
    fun getCipher(algorithm: String): Any?
}
