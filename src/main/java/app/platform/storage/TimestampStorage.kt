package app.platform.storage

import androidx.datastore.preferences.core.longPreferencesKey
import java.util.Locale

class TimestampStorage {
    /** The day of millis as yyyy-MM-dd, in the default time zone. */
    fun formatDate(millis: Long): String = "%tF".format(Locale.ROOT, millis)

    companion object {
        val tsDataKey = longPreferencesKey("tsData")
    }
}
