package measurement

import android.os.Bundle

class MeasurementUtils {
    // No name, no event; with validate set, a blank name is rejected.
    fun createEvent(name: String?, params: Bundle?, origin: String, time: Long, validate: Boolean): EventParcel? {
        if (name == null) return null
        require(!validate || name.isNotBlank()) { "Invalid event name: $name" }
        return EventParcel(name, params, origin, time)
    }
}
