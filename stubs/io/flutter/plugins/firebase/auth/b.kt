// Stand-in for a minified analytics event object (not rebuilt): holds what it is given.
package io.flutter.plugins.firebase.auth

class b(val eventTime: Any?, val counters: Any?, val kind: Int)
