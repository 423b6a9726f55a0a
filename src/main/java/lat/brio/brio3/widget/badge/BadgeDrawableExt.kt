/*
 * Sets a badge count on the layer with layerId, reusing the BadgeDrawable already there or
 * creating one, then mutates so the change stays off drawables that share this one's state.
 */
package lat.brio.brio3.widget.badge

import android.content.Context
import android.graphics.drawable.LayerDrawable

fun LayerDrawable.setBadgeCount(context: Context, count: Int, layerId: Int) {
    val existingDrawable = findDrawableByLayerId(layerId)
    val badge = if (existingDrawable != null && existingDrawable is BadgeDrawable) {
        existingDrawable
    } else {
        BadgeDrawable(context)
    }

    badge.setCount(count)
    mutate()
    setDrawableByLayerId(layerId, badge)
}
