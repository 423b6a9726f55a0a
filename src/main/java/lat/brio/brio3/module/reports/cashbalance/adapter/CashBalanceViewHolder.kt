/*
 * Binds one cash balance entry to a card view: a background in the entry's color, an icon, a name
 * and the amount formatted as currency. The background is a new GradientDrawable built on each
 * bind. Its corner radii and the card's top margin are chosen from the adapter position, with one
 * scheme for tablets (as reported by AppPreferences) and another for phones. Cards in the same
 * group get square inner corners and no top gap, so consecutive cards read as one block. The first
 * card of a group keeps a top margin and rounded top corners.
 */
package lat.brio.brio3.module.reports.cashbalance.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.cashbalance.CashBalance
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder

/**
 * View holder for CashBalance items; container is the card root, and every view lookup in bind
 * finds its view by id inside it.
 */
class CashBalanceViewHolder(override val container: View) : BaseViewHolder<CashBalance>(container) {

    /**
     * Called for each bind, including rebinds of recycled views. A position that matches no branch
     * below skips both the radii and the margin assignments, so its card keeps the layout params
     * it already had.
     */
    override fun bind(item: CashBalance) {
        super.bind(item)
        with(container) {

            // A new drawable is made on every bind, so no corner radii carry over from a previous
            // position.
            val drawableContainer = GradientDrawable()

            // The fill comes straight from the item, so each entry keeps its own color whatever
            // its position.
            drawableContainer.setColor(item.color)

            // Corner radii and margins depend on the card's position in the list
            if (AppPreferences.isTabletDevice()) {

                // The tablet scheme styles positions in pairs: 0–1 stand alone, 2–3 open a block,
                // 4–5 sit in its middle and 6–7 close it.
                when (adapterPosition) {

                    0, 1 -> {

                        // GradientDrawable reads the eight values as x/y radius pairs for
                        // top-left, top-right, bottom-right and bottom-left, so eight dimen_8
                        // entries round every corner.
                        drawableContainer.cornerRadii = floatArrayOf(
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8)
                        )

                        // Precondition: contraint_container's layout params must be
                        // MarginLayoutParams, or this cast throws ClassCastException.
                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams
                        // A top margin of 8 separates this card from the one above it; start and
                        // end margins are 8 in every branch of both schemes.
                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        // Assigning layoutParams back, rather than only changing the object, makes
                        // the view request a new layout so the new margins take effect.
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }

                    2, 3 -> {

                        // The first four values (top corners) are 8 and the last four (bottom
                        // corners) are 0, so the card is open at the bottom toward the card that
                        // follows.
                        drawableContainer.cornerRadii = floatArrayOf(
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0)
                        )

                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }

                    4, 5 -> {

                        // Null clears the per-corner radii, leaving the drawable's single radius,
                        // which is 0 on this new drawable, so all four corners are square.
                        drawableContainer.cornerRadii = null

                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams
                        // A top margin of 0 makes this card touch the card above with no gap,
                        // continuing the block.
                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_0)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }

                    6, 7 -> {

                        // Square top and rounded bottom: this pair ends the block that positions
                        // 2–3 open.
                        drawableContainer.cornerRadii = floatArrayOf(
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8)
                        )

                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams
                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_0)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }
                }

            } else {

                // The phone scheme makes 0 and 6 standalone rounded cards, and 1 to 3 one block
                // (rounded top, square middle, rounded bottom). Any other position gets neither
                // radii nor margin changes.
                when (adapterPosition) {

                    0, 6 -> {

                        drawableContainer.cornerRadii = floatArrayOf(
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8)
                        )

                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams

                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }

                    1 -> {

                        drawableContainer.cornerRadii = floatArrayOf(
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0)
                        )

                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams

                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }

                    // Only margins are set here. The corners stay square because cornerRadii is
                    // never assigned on this new drawable.
                    2 -> {

                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams

                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_0)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }

                    // Closes the 1–3 block: its top is square and has no margin, joining position
                    // 2, and its bottom corners are rounded.
                    3 -> {

                        drawableContainer.cornerRadii = floatArrayOf(
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_0),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8),
                            container.resources.getDimension(R.dimen.dimen_8)
                        )

                        val params =
                            findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams as ViewGroup.MarginLayoutParams

                        params.topMargin =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_0)
                        params.marginStart =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        params.marginEnd =
                            container.resources.getDimensionPixelSize(R.dimen.dimen_8)
                        findViewById<ConstraintLayout>(R.id.contraint_container).layoutParams =
                            params
                    }
                }
            }

            // The background is assigned only after the when blocks, so it carries the radii
            // chosen for this position and replaces the drawable from the previous bind.
            findViewById<ConstraintLayout>(R.id.contraint_container).background =
                drawableContainer

            // item.drawableIcon is used as a drawable resource id.
            findViewById<ImageView>(R.id.imageview_icon).setImageResource(item.drawableIcon)
            // Title and amount are written on every bind, so a recycled card never keeps another
            // entry's text.
            findViewById<TextView>(R.id.textview_title).text = item.name
            findViewById<TextView>(R.id.textview_cash).text = item.amount.toCurrency()
        }
    }
}
