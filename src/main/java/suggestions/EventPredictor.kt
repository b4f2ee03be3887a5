package suggestions

import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityEvent

/** Reports clicks on registered views. No prediction model is bundled, so a click has no predicted event. */
object EventPredictor {
    @JvmStatic
    fun registerView(view: View, rootView: View, activityName: String) {
        val previous = view.accessibilityDelegate
        if (previous !is ClickWatcher) view.accessibilityDelegate = ClickWatcher(previous)
    }

    @JvmStatic
    fun processPrediction(eventName: String?, buttonText: String?, features: FloatArray) {
        Log.d("EventPredictor", "Predicted event $eventName for \"$buttonText\"")
    }

    // Sees the click event a view sends, then passes it on as the view's previous delegate would.
    private class ClickWatcher(val previous: View.AccessibilityDelegate?) : View.AccessibilityDelegate() {
        override fun sendAccessibilityEvent(host: View, eventType: Int) {
            if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                processPrediction(null, ViewScanner.textOf(host), FloatArray(0))
            }
            if (previous != null) previous.sendAccessibilityEvent(host, eventType) else super.sendAccessibilityEvent(host, eventType)
        }
    }
}
