/*
 * Holds one method channel, exposed to Java as a plain field.
 */
package adchannel

import channels.MethodChannel

class AdEventHandler(@JvmField val channel: MethodChannel)
