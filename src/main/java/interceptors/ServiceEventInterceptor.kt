/*
 * An event interceptor that adds no members of its own.
 */
package interceptors

import measurement.EventInterceptor

class ServiceEventInterceptor : EventInterceptor
