/*
 * Holds fixed notification settings: the channel identity, the fallback title and body, and the
 * data keys read for each.
 */
package lat.brio.brio3.module.broadcast.firebase

object FirebaseConstants {
    const val CHANNEL_NAME = "Channel Yomp"
    const val CHANNEL_DESC = "Default channel"
    const val CHANNEL_ID = "Default"
    const val CONTENT_DEFAULT = "Tienes un pendiente en la app"
    const val CONTENT_ID = "nt"
    const val TITLE_ID = "nm"
    const val TITLE_DEFAULT = "Yomp"
}
