/*
 * A busy flag, volatile so a write on one thread is seen on others.
 */
package scanner

class ScanGate {
    @Volatile
    var busy = false
}
