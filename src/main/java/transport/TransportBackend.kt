/*
 * Pairs a context with a backend name and schema version; SCHEMA_VERSION is 1.
 */
package transport

import android.content.Context

class TransportBackend(val context: Context, val name: String, val schemaVersion: Int) {
    companion object {
        const val SCHEMA_VERSION = 1
    }
}
