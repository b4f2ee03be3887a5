/*
 * Wraps a context; the companion turns a BCP 47 language tag into a Locale.
 */
package localization

import android.content.Context
import java.util.Locale

class LocaleResolver(val context: Context) {
    companion object {
        fun localeFromString(tag: String): Locale = Locale.forLanguageTag(tag)
    }
}
