/*
 * Pairs a string key with an untyped value that may be null.
 */
package app.platform.model

class PlatformItem(val key: String, val value: Any?)
