// Stand-in for Firebase Auth (not rebuilt): holds the signed-in user; it cannot sign in or get tokens.
package com.google.firebase.auth

import auth.AuthUser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import firebase.CoreApp

class FirebaseAuth private constructor() {
    @JvmField var f: AuthUser? = null

    fun i(user: AuthUser, forceRefresh: Boolean): Task<Any?> =
        TaskCompletionSource<Any?>().apply { setException(UnsupportedOperationException("No sign-in service")) }.task

    companion object {
        private val instances = HashMap<CoreApp, FirebaseAuth>()

        @JvmStatic fun getInstance(app: CoreApp) = synchronized(instances) { instances.getOrPut(app) { FirebaseAuth() } }
    }
}
