/*
 * Keeps one credential callback, which callback() returns as given.
 */
package credentialsignin

import credentials.CredentialCallback

class SignInController(private val callback: CredentialCallback) {
    fun callback() = callback
}
