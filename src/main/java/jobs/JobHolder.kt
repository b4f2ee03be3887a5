/*
 * Holds one Android Service, exposed to Java as a field.
 */
package jobs

import android.app.Service

class JobHolder(@JvmField val service: Service)
