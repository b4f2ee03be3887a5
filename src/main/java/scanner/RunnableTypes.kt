/*
 * Holders for barcode and torch event sinks and a pending call result, plus exceptions for the
 * scanner's start failures.
 */
package scanner

import methodcall.CallResult
import plugin.StreamSink

class BarcodeEventEmitter {
    var sink: StreamSink? = null
}

class TorchStateEmitter {
    var sink: StreamSink? = null
}

class ScannerMethodHandler {
    var pendingResult: CallResult? = null
}

class AlreadyStartedException : Exception()

class CameraOpenException : Exception()

class NoCameraException : Exception()
