/*
 * A mutable, nullable slot for a ResultCompleter.
 */
package tasks

import concurrency.ResultCompleter

class CompleterHolder(var completer: ResultCompleter?)
