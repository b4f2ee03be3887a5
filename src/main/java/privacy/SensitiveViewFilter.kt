/*
 * Decides from a TextView's input type whether it holds sensitive data: the class bits choose the
 * rule, and the variation bits are checked within it.
 */
package privacy

import android.text.InputType
import android.view.View
import android.widget.TextView

/** Password, e-mail, phone, name and address inputs are sensitive. */
object SensitiveViewFilter {
    private val sensitiveText = setOf(
        InputType.TYPE_TEXT_VARIATION_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS,
        InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
        InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS,
    )

    fun isSensitive(view: View): Boolean {
        // Views that are not TextViews return false before any bits are read.
        val type = (view as? TextView)?.inputType ?: return false
        val variation = type and InputType.TYPE_MASK_VARIATION
        // Every phone field counts; a number field only with the password variation; date, time
        // and other classes never.
        return when (type and InputType.TYPE_MASK_CLASS) {
            InputType.TYPE_CLASS_PHONE -> true
            InputType.TYPE_CLASS_NUMBER -> variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD
            InputType.TYPE_CLASS_TEXT -> variation in sensitiveText
            else -> false
        }
    }
}
