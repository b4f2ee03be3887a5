package session

import java.io.IOException

fun interface ErrorSink {
    fun onError(e: IOException)
}

// value is the load's ErrorSink; complete() marks the load done.
class LoadHolder(val value: Any?) {
    var completed = false

    fun complete() {
        completed = true
    }
}
