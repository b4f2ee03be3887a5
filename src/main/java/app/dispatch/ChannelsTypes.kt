/*
 * Gives ResultForwarder, which turns a channel reply into a Result, a second name.
 */
package app.dispatch

typealias ReplyAdapter = adapters.ResultForwarder
