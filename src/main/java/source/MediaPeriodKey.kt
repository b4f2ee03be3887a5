/*
 * An empty class; without equals, its instances compare by identity.
 */
package source

class MediaPeriodKey
