/*
 * Gives Completer, which completes its attached future, the name ResultCompleter.
 */
package concurrency

typealias ResultCompleter = completers.Completer
