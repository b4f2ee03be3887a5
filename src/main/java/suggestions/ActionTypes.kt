/*
 * Helpers for suggestions: an indexer holding its activity weakly, and a scanner that lists
 * clickable views and reads their text.
 */
package suggestions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.ref.WeakReference

class SuggestionIndexer(activity: Activity) {
    /**
     * get() returns null once the activity is collected, so callers must check.
     */
    val activityReference = WeakReference(activity)
}

object ViewScanner {
    /** root and its descendants that are clickable, depth first. */
    fun clickableViews(root: View): List<View> {
        val views = ArrayList<View>()
        if (root.isClickable) views += root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) views += clickableViews(root.getChildAt(i))
        }
        return views
    }

    /**
     * A non-TextView or null text gives the empty string.
     */
    fun textOf(view: View) = (view as? TextView)?.text?.toString() ?: ""
}
