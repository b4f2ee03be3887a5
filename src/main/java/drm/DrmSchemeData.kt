/*
 * A data class around one optional string, so instances are equal when their strings are equal.
 */
package drm

data class DrmSchemeData(val data: String?)
