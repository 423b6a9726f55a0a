/*
 * Lists the notification display kinds, each tied to the label string in value.
 */
package lat.brio.brio3.data.local.notifications

enum class NotificationType(val value: String) {
    NONE("None"),
    TOP_BOX("TopBox"),
    DIALOG_BOX("DialogBox"),
    BANNER_IMAGE("BannerImage"),
    BANNER_GIF("BannerGIF"),
    BANNER_VIDEO("BannerVideo"),
    TEXT_NEW("TextNew"),
    GALLERY_NEW("GalleryNew"),
    SURVEY("Survey"),
    /**
     * The label ScoreDelivery differs from the constant name, so matching by name would miss it.
     */
    DELIVERY("ScoreDelivery")
}
