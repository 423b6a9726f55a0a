package lat.brio.brio3.data.local.configuration

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * MiBrio item has the information necessary to display in the MiBrio menu option.
 *
 * @property type type of MiBrio item.
 * @property nameResId reference resource of name.
 * @property thumbnailResId reference resource of thumbnail.
 * */
data class MiBrioItem(
    val type: MiBrioItemType,
    @StringRes val nameResId: Int,
    @DrawableRes val thumbnailResId: Int
) {
    /**
     * Types of MiBrio items.
     *
     * @property value numeric value of the type.
     * */
    enum class MiBrioItemType(val value: Int) {
        /**
         * value holds each type's numeric code, 1 through 7; it differs from ordinal, which starts
         * at 0 for FAQ.
         */
        FAQ(1),
        CONTRACT(2),
        PRIVACY_POLICIES(3),
        NOTICE_POLICIES(4),
        TERMS_CONDITIONS(5),
        SPECIAL_SERVICES(6),
        SAFE_BRIO(7)
    }
}
