/*
 * Holds one camera state machine, fixed at construction.
 */
package callbacks

import cameraimpl.CameraStateMachine

class CameraCallbackRelay(val camera: CameraStateMachine)
