/*
 * Holds a credential callback and returns it unchanged from callback().
 */
package credentialrequest

import credentials.CredentialCallback

class CredentialRequestController(private val callback: CredentialCallback) {
    fun callback() = callback
}
