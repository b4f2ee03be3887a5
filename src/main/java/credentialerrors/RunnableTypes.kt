/*
 * Three failure types, for clearing state, requesting credentials and retrieving them, each
 * carrying only a message.
 */
package credentialerrors

class ClearStateFailure(message: String?) : Exception(message)

class CredentialRequestFailure(message: String?) : Exception(message)

class CredentialRetrievalFailure(message: String?) : Exception(message)
