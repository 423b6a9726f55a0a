package lat.brio.brio3.module.products

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

import java.text.Normalizer

import timber.log.Timber

/**
 * Small helpers shared by the sale, catalog and report screens: analytics events and
 * accent-free text for searchable names and file names.
 */
class Utils {

    /**
     * Logs [event] (a value of EventsFirebase) with no parameters. A failure to log is only
     * written to the log, so a tap never fails because of analytics.
     */
    fun saveEventAnalytics(event: String, context: Context) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, null)
        } catch (e: Exception) {
            Timber.e(e, "Analytics event $event not logged")
        }
    }

    /**
     * Removes accents and other combining marks: "Café Ñandú" gives "Cafe Nandu". A null input
     * gives null.
     */
    fun stripAccents(text: String?): String? {
        text ?: return null
        return Normalizer.normalize(text, Normalizer.Form.NFD)
            .replace(COMBINING_MARKS, "")
    }

    companion object {
        private val COMBINING_MARKS = "\\p{InCombiningDiacriticalMarks}+".toRegex()
    }
}
