// Stand-ins for the Firebase Auth plugin's listener interfaces (not rebuilt).
package io.flutter.plugins.firebase.auth

import com.google.firebase.auth.FirebaseAuth

fun interface U_2 {
    fun a(auth: FirebaseAuth)
}

fun interface a_2 {
    fun a(auth: FirebaseAuth)
}
