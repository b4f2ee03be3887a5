package video

import playback.Player

/** Dispatches a video renderer's events to its listener. */
class VideoEventDispatcher(val listener: PlayerListener)

/** The player's own listener for its renderers' events. */
class PlayerListener(val player: Player)
