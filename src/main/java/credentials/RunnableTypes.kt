/*
 * A credential callback with an untyped result and error, plus an empty response type.
 */
package credentials

interface CredentialCallback {
    fun onResult(result: Any?)
    fun onError(e: Any?)
}

class CredentialResponse
