/*
 * reconnect is synchronized on this object: it sets connecting, then asks the client to connect.
 */
package measurement

class ServiceConnector(@JvmField val client: ServiceClient) {
    @JvmField var connecting = false

    @Synchronized
    fun reconnect() {
        connecting = true
        client.connect()
    }
}
