package app.platform.bridge

/** The outcome handed to a kind-0 target. */
class CallbackResult(val result: Result<*>)
