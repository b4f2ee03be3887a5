/*
 * Hands a credential outcome to a CredentialCallback on the given executor by wrapping it in a
 * TaskRunnable; invoke() maps kind 0, kind 1 and any other value to TaskRunnable kinds 0, 1 and 5.
 */
package app.dispatch

import android.util.Log
import credentials.CredentialCallback
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

class CredentialCallbackInvoker(
    val executor: Executor,
    val callback: CredentialCallback,
    val value: Any?,
    val kind: Int
) : () -> Unit {

    constructor(error: Exception, executor: Executor, callback: CredentialCallback) :
        this(executor, callback, error, 1)

    override fun invoke() {
        when (kind) {
            0 -> {
                val result = value as Ref.ObjectRef<*>
                executor.execute(
                    TaskRunnable(0, callback, result))
            }
            1 -> {
                // Logs the sign-out failure here; the callback then gets a ClearStateFailure built
                // from its message.
                val e = value as Exception
                Log.w("PlayServicesImpl",
                      "During clear credential sign out failed with $e")
                executor.execute(TaskRunnable(1, callback, e))
            }
            else -> {
                executor.execute(
                    TaskRunnable(5, callback, value))
            }
        }
    }

}
