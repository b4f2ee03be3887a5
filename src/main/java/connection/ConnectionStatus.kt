/*
 * Carries one integer error code, exposed to Java as a field.
 */
package connection

class ConnectionStatus(@JvmField val errorCode: Int)
