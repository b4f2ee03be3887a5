/*
 * A marker type for camera operations, with no members.
 */
package jobs

interface CameraOperation
