// Stand-in for a minified analytics event object (not rebuilt): holds its kind.
package io.flutter.plugins.firebase.auth

class e_2(val kind: Int)
