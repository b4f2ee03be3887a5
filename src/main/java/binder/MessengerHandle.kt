package binder

import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException

/** A messenger on a live binder; a dead one is rejected. */
class MessengerHandle @Throws(RemoteException::class) constructor(binder: IBinder) {
    init {
        if (!binder.pingBinder()) throw RemoteException("Binder is dead")
    }

    @JvmField val messenger = Messenger(binder)
}
