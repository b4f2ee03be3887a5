/*
 * Keeps a reference to a support.PigeonRegistrar as a read-only property.
 */
package app.platform.bridge

class PigeonRegistrarHolder(val pigeonRegistrar: support.PigeonRegistrar, i: Int)
