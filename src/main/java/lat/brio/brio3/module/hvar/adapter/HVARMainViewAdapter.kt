/*
 * Builds the hvar main menu as service_item cards tinted with baseColor. getLayoutId records the
 * position it is asked about, and getViewHolder reads that position to find the item and its flag
 * in menuBtnStatusOrder. ONLINE_ORDER and MY_ORDER cards whose flag is false get a translucent
 * white foreground. Every holder receives the click listener given at construction.
 */
package lat.brio.brio3.module.hvar.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.hvar.HVARMainViewItem
import lat.brio.brio3.module.hvar.viewholder.HVARMainViewHolder
import lat.brio.core.adapter.recyclerview.BaseAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

class HVARMainViewAdapter (
    private val baseColor: String,
    itemClickListener: OnViewHolderClick<HVARMainViewItem>,
    private val menuBtnStatusOrder: Array<Boolean>
) : BaseAdapter<HVARMainViewItem>() {

    /**
     * Holds the position most recently passed to getLayoutId. getViewHolder relies on getLayoutId
     * having been called for a row before that row's holder is made.
     */
    private var currentPositionAdapter = 0

    private val itemClickListener: OnViewHolderClick<HVARMainViewItem>

     init {
        this.itemClickListener = itemClickListener
    }

    override fun getLayoutId(position: Int, item: HVARMainViewItem): Int {
        currentPositionAdapter =  position
        return R.layout.service_item
    }

    private fun getCurrentPosition(): Int {
        return currentPositionAdapter
    }

    override fun getViewHolder(container: View, viewType: Int): RecyclerView.ViewHolder{
        // The container is cast to CardView, so service_item needs a CardView root. baseColor must
        // be text that Color.parseColor accepts, such as #RRGGBB, or parsing throws.
        val sellMenuItem: CardView = (container as CardView).apply {
                setCardBackgroundColor(Color.parseColor(baseColor))
            }

        // menuBtnStatusOrder is indexed by the same position as data. It needs an entry at every
        // position that holds an ONLINE_ORDER or MY_ORDER item.
        when (data[getCurrentPosition()].type.value) {
            HVARMainViewItem.HVARMainItemType.ONLINE_ORDER.value -> {
                if (!menuBtnStatusOrder[getCurrentPosition()]) {
                    // A false flag lays the white_menu_opacity colour over the card. Other item
                    // types and true flags leave the card unchanged.
                    sellMenuItem.foreground = ColorDrawable(ContextCompat.getColor(sellMenuItem.context, R.color.white_menu_opacity))
                }
            }
            HVARMainViewItem.HVARMainItemType.MY_ORDER.value -> {
                if (!menuBtnStatusOrder[getCurrentPosition()]) {
                    sellMenuItem.foreground = ColorDrawable(ContextCompat.getColor(sellMenuItem.context, R.color.white_menu_opacity))
                }
            }
        }

        return HVARMainViewHolder(container).apply {
            val listener = this@HVARMainViewAdapter.itemClickListener

            setClickListener(listener)
        }
    }
}
