// Runs three jobs as a caller would, with no Android runtime, and prints what they give.
import app.dispatch.TaskRunnable
import app.platform.bridge.PlatformAdapter
import app.tasks.TaskRunner
import channels.EventSink
import media.ParsableByteArray
import scanner.BarcodeEventEmitter
import serial.SequentialExecutor

/**
 * Runs a queued-executor worker, a codec-string parse and a barcode emitter one after another,
 * printing what each gives.
 */
fun main() {
    val executor = SequentialExecutor()
    // Both runnables sit in the executor's queue, in the order added, before the worker is built.
    executor.queue.add(Runnable { println("first queued task ran") })
    executor.queue.add(Runnable { println("second queued task ran") })
    val worker = TaskRunner(executor, 15)
    worker.run()
    println("drained: $worker, drains started: ${executor.runCount}")

    // The parse may return null, so its value is read with ?. and prints as null then.
    val codec = PlatformAdapter.parseCodecString(ParsableByteArray(byteArrayOf(0, 0, 0x10, 0x30)))
    println("codec string: ${codec?.value}")

    val emitter = BarcodeEventEmitter()
    // Success events are printed whole, while only the code of an error is printed.
    emitter.sink = object : EventSink {
        override fun success(event: Any?) = println("barcodes: $event")
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = println("error: $errorCode")
    }
    TaskRunnable(20, emitter, listOf("4006381333931", "https://example.org")).run()
}
