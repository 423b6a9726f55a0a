/*
 * Shows a popup that lists best-selling service detail rows in a vertical RecyclerView with
 * dividers, under a title and a tinted circle. The constructor is private, so callers go through
 * Builder. Builder.build creates the popup and shows it straight away at a point that locateView
 * works out from the anchor view's screen position. The init block sizes the popup by device type
 * and row count and fills the header. It inflates the layout before it calls initAdapter, because
 * initAdapter looks up the recycler inside that layout.
 */
package lat.brio.brio3.widget.poppup

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.salesreport.BestSellingServicesReport
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.reports.movementspos.adapter.DetailsBestSellingAdapter

class ServicesBestSellingPopup private constructor(
    context: Context,
    list: ArrayList<BestSellingServicesReport.DetailServicesBestSelling>,
    title: String,
    colorTint: String
) : PopupWindow(context) {

    /**
     * Holds the inflated popup content, and every view lookup in this class goes through it.
     */
    private val layout: View
    lateinit var detailTitle: TextView
    lateinit var circleColor: View
    private lateinit var adapterRecyclerView: DetailsBestSellingAdapter
    private var recycler: RecyclerView? = null

    /**
     * Feeds the adapter a mutable copy of the list, so later changes to the caller's ArrayList do
     * not reach the adapter. It then attaches a vertical layout manager, the adapter and a divider
     * decoration to the recycler.
     */
    private fun initAdapter(
        context: Context,
        list: ArrayList<BestSellingServicesReport.DetailServicesBestSelling>
    ) {
        adapterRecyclerView = DetailsBestSellingAdapter()
        adapterRecyclerView.setData(list.toMutableList())
        recycler = layout.findViewById(R.id.menu_recycler)
        recycler?.setLayoutManager(LinearLayoutManager(context))
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler?.setLayoutManager(layoutManager)
        recycler?.setHasFixedSize(true)
        recycler?.setAdapter(adapterRecyclerView)
        // The divider orientation is read from the layout manager, so the dividers stay in line
        // with the vertical list.
        val hdividerDecoration: RecyclerView.ItemDecoration = DividerItemDecoration(
            context,
            (layoutManager as LinearLayoutManager).getOrientation()
        )
        recycler?.addItemDecoration(hdividerDecoration)
    }

    init {
        layout = LayoutInflater.from(context).inflate(R.layout.layout_popup_services_best_selling, null)
        contentView = layout
        isOutsideTouchable = true
        isFocusable = true
        // Popup height grows with the number of rows shown
        if (AppPreferences.isTabletDevice()) {
            width = context.resources.getDimensionPixelOffset(R.dimen.best_selling_dialog_width)
            // For example, 5 rows give 5 * 80 + 200 = 600 px on a tablet and 5 * 60 + 200 = 500 px
            // on a phone.
            height = list.size * 80 + 200
        } else {
            width = context.resources.getDimensionPixelOffset(R.dimen.best_selling_mobile_dialog_width)
            height = list.size * 60 + 200
        }
        circleColor = layout.findViewById(R.id.circleColor)
        // Only the exact, case-sensitive strings "aqua", "blue" and "purple" pick a colour. Any
        // other value leaves 0, which as an ARGB int is fully transparent, so the circle gets a
        // transparent tint.
        var color = 0
        if (colorTint == "aqua") {
            color = context.resources.getColor(R.color.reports_aqua_circle)
        }
        if (colorTint == "blue") {
            color = context.resources.getColor(R.color.reports_blue_circle)
        }
        if (colorTint == "purple") {
            color = context.resources.getColor(R.color.reports_purple_circle)
        }
        circleColor.setBackgroundTintList(ColorStateList.valueOf(color))
        detailTitle = layout.findViewById(R.id.detailTitle)
        detailTitle.text = title
        setBackgroundDrawable(context.resources.getDrawable(R.drawable.background_services_best_selling_pupop))
        // Runs last, after the layout has been inflated and assigned above.
        initAdapter(context, list)
    }

    /**
     * The activity passed here is the context that build hands to the popup's private constructor.
     */
    class Builder(val activity: FragmentActivity) {


        /**
         * Takes the view's on-screen coordinates and shifts them by fixed pixel offsets that
         * depend on device type. For example, a phone view at (500, 300) that is 100 wide and 40
         * high gives left 180, top 400, bottom 495 and right 280.
         */
        fun locateView(v: View): Rect {
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            val anchorRect = Rect()
            if (AppPreferences.isTabletDevice()) {
                anchorRect.left = location[0] - 200
                anchorRect.top = location[1]
                anchorRect.bottom = anchorRect.top + v.height + 75
            } else {
                anchorRect.left = location[0] - 320
                anchorRect.top = location[1] + 100
                anchorRect.bottom = anchorRect.top + v.height + 55
            }
            anchorRect.right = anchorRect.left + v.width
            return anchorRect
        }

        /**
         * Creates the popup, shows it immediately and returns it so the caller can dismiss it. The
         * view's parent must be a ViewGroup, or the cast below throws.
         */
        fun build(
            view: View,
            list: ArrayList<BestSellingServicesReport.DetailServicesBestSelling>,
            title: String,
            colorTint: String
        ): ServicesBestSellingPopup {
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            val popup = ServicesBestSellingPopup(activity, list, title, colorTint)
            val anchorRect =locateView(view)
            // With TOP or LEFT gravity the offsets count from the window's top-left corner.
            // Passing the rect's bottom as y places the popup below the shifted anchor.
            popup.showAtLocation((view.parent as ViewGroup), Gravity.TOP or Gravity.LEFT, anchorRect.left, anchorRect.bottom)
            return popup
        }
    }
}
