/*
 * Lets this package use app.tasks.FutureCallback under the same name.
 */
package futures

typealias FutureCallback = app.tasks.FutureCallback
