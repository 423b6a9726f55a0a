/*
 * Describes one entry of the HVAR main view: its kind plus a string and a drawable resource id.
 */
package lat.brio.brio3.data.local.hvar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class HVARMainViewItem(
    val type:HVARMainItemType,
    @StringRes val nameResId: Int,
    @DrawableRes val thumbnailResId: Int
){
    /**
     * Each kind carries a fixed integer from 1 to 3, one above its ordinal.
     */
    enum class HVARMainItemType(val value : Int) {
        ONLINE_ORDER(1),
        HISTORICAL(2),
        MY_ORDER(3),
    }
}
