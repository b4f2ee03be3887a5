/*
 * Holds three audio attribute integers, content type, flags and usage, without checking them.
 */
package audio

class AudioConfig(val contentType: Int, val flags: Int, val usage: Int)
