/*
 * Holds one TextView for code that works on it.
 */
package text

import android.widget.TextView

class TextViewHelper(val view: TextView)
