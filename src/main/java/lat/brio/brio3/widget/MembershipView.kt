/*
 * Builds a row of membership cards, one per MemberShip entry, and highlights the card whose list
 * position equals the ordinal of the chosen MembershipType. Callers pass the whole list to
 * initializeViews, which clears the view and rebuilds every card, so it can be called again
 * whenever the selection changes. Each card takes its title, commission figures, images and colors
 * from its entry; the selection only decides which color set, card fill and elevation are used.
 */
package lat.brio.brio3.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import lat.brio.brio3.R
import lat.brio.brio3.data.local.simulator.commission.MemberShip
import lat.brio.brio3.module.ext.inflate
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.simulator.MembershipType

class MembershipView : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * The list order must match the enum's declaration order, because selection is decided by
     * comparing each position with membershipType.ordinal; an empty list leaves the view empty.
     */
    fun initializeViews(membershipType: MembershipType, membershipList: List<MemberShip>) {
        // Drops the cards from any earlier call, so repeated calls replace the row instead of
        // appending to it.
        removeAllViews()

        for ((index, item) in membershipList.withIndex()) {
            val view: View = inflate(R.layout.custom_membershio_view)

            val containerCardView = view.findViewById<CardView>(R.id.container_cardview)
            val containerRelative = view.findViewById<ConstraintLayout>(R.id.container_relative)
            val textviewTitle = view.findViewById<TextView>(R.id.textview_title)
            val imageViewBottom = view.findViewById<ImageView>(R.id.imageview_bottom)

            val textViewLabelCommission = view.findViewById<TextView>(R.id.textview_label_commission)
            val textviewPercent = view.findViewById<TextView>(R.id.textview_percent)
            val textviewLabelPercent = view.findViewById<TextView>(R.id.textview_label_percent)
            val viewLine = view.findViewById<View>(R.id.view_line)
            val imageViewTop = view.findViewById<ImageView>(R.id.imageview_top)

            val textviewLabelDay = view.findViewById<TextView>(R.id.textview_label_day)
            val textviewCommissionDay = view.findViewById<TextView>(R.id.textview_commission_day)
            val textviewLabelWeek = view.findViewById<TextView>(R.id.textview_label_week)
            val textviewCommissionWeek = view.findViewById<TextView>(R.id.textview_commission_week)
            val textviewLabelMonth = view.findViewById<TextView>(R.id.textview_label_month)
            val textviewCommissionMonth = view.findViewById<TextView>(R.id.textview_commission_month)

            // The card background must be a LayerDrawable holding a GradientDrawable layer with id
            // bg_member_item; any other background makes this cast throw. Its fill and stroke are
            // set below.
            val bgMemberItem = (containerRelative.background as LayerDrawable).findDrawableByLayerId(R.id.bg_member_item) as GradientDrawable

            // For example, with three entries and a type whose ordinal is 1, only the second card
            // gets the Select colors, colorSelect fill and dimen_4 elevation; the others get white
            // fill and dimen_0 elevation. An ordinal past the end of the list highlights no card.
            if (membershipType.ordinal == index) {
                textViewLabelCommission.setTextColor(item.colorTitleTextSelect)
                textviewPercent.setTextColor(item.colorValueTextSelect)
                textviewLabelPercent.setTextColor(item.colorValueTextSelect)
                viewLine.setBackgroundColor(item.colorTitleTextSelect)
                textviewLabelDay.setTextColor(item.colorTitleTextSelect)

                textviewCommissionDay.setTextColor(item.colorValueTextSelect)
                textviewLabelWeek.setTextColor(item.colorTitleTextSelect)
                textviewCommissionWeek.setTextColor(item.colorValueTextSelect)
                textviewLabelMonth.setTextColor(item.colorTitleTextSelect)
                textviewCommissionMonth.setTextColor(item.colorValueTextSelect)

                bgMemberItem.setColor(item.colorSelect)
                containerCardView.elevation = resources.getDimension(R.dimen.dimen_4)
            } else {
                textViewLabelCommission.setTextColor(item.colorTitleText)
                textviewPercent.setTextColor(item.colorValueText)
                textviewLabelPercent.setTextColor(item.colorValueText)
                viewLine.setBackgroundColor(item.colorTitleText)
                textviewLabelDay.setTextColor(item.colorTitleText)

                textviewCommissionDay.setTextColor(item.colorValueText)
                textviewLabelWeek.setTextColor(item.colorTitleText)
                textviewCommissionWeek.setTextColor(item.colorValueText)
                textviewLabelMonth.setTextColor(item.colorTitleText)
                textviewCommissionMonth.setTextColor(item.colorValueText)

                bgMemberItem.setColor(ContextCompat.getColor(context, R.color.white))
                containerCardView.elevation = resources.getDimension(R.dimen.dimen_0)
            }
            // The border uses colorSelect in both states, so unselected cards still show their
            // entry's color as an outline.
            bgMemberItem.setStroke(resources.getDimensionPixelSize(R.dimen.dimen_1), item.colorSelect)

            textviewTitle.text = item.title
            // Same cast rule as the card background: the title background must be a LayerDrawable
            // with a GradientDrawable layer bg_member_item_title.
            val bgMemberItemTitle = (textviewTitle.background as LayerDrawable).findDrawableByLayerId(R.id.bg_member_item_title) as GradientDrawable
            bgMemberItemTitle.setColor(item.colorTitle)
            textviewPercent.text = item.percentCommission.toString()
            textviewCommissionDay.text = item.dayCommission.toCurrency()
            textviewCommissionWeek.text = item.weekCommission.toCurrency()
            textviewCommissionMonth.text = item.monthCommission.toCurrency()
            imageViewTop.setImageResource(item.imageTop)
            imageViewBottom.setImageResource(item.imageBottom)

            // Every card after the first gets a dimen_4 start margin to space the cards apart; the
            // card's params must be LinearLayout.LayoutParams for this cast, and they then become
            // the inflated view's params before it is added.
            if (index > 0) {
                val lp = containerCardView.layoutParams as LayoutParams
                lp.marginStart = resources.getDimensionPixelSize(R.dimen.dimen_4)
                view.layoutParams = lp
            }

            addView(view)
        }
    }
}
