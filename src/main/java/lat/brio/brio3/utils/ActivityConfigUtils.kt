package lat.brio.brio3.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Keeps the phone layouts readable whatever font size the user chose in the system settings.
 */
class ActivityConfigUtils {

    /**
     * Caps the font scale of [configuration] at [MAX_FONT_SCALE] and applies it to the resources
     * of [context]; a smaller scale is left as it is.
     */
    @Suppress("DEPRECATION")
    fun adjustFontScale(configuration: Configuration, context: Context) {
        if (configuration.fontScale <= MAX_FONT_SCALE) {
            return
        }
        configuration.fontScale = MAX_FONT_SCALE
        val metrics = context.resources.displayMetrics
        metrics.scaledDensity = configuration.fontScale * metrics.density
        context.resources.updateConfiguration(configuration, metrics)
    }

    companion object {
        const val MAX_FONT_SCALE = 1.0f
    }
}
