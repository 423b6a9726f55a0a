/*
 * Builds a row of StepItemView children that follows a ViewPager's current page. setViewPager
 * reads the adapter's page count once and adds one item per page, so the adapter must already be
 * set. It also registers this view as the pager's page change listener. On each page selection the
 * current item is marked selected, earlier items are marked complete and later items are cleared.
 */
package lat.brio.brio3.widget.stepper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

class StepperView : LinearLayout, ViewPager.OnPageChangeListener {

    private lateinit var viewPager: ViewPager

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Bounds every position check and stays 0 until setViewPager runs.
     */
    private var itemsCount: Int = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Ignores positions outside 0 until itemsCount, and ignores children that are not
     * StepItemView.
     */
    private fun checkItem(position: Int, checked: Boolean) {
        if (isInvalidPosition(position)) {
            return
        }

        val child = getChildAt(position)
        if (child is StepItemView) {
            child.complete = checked
        }
    }

    private fun selectItem(position: Int, selected: Boolean) {
        if (isInvalidPosition(position)) {
            return
        }
        val child = getChildAt(position)
        // Writes isSelected only when the value actually changes.
        if (child.isSelected != selected) {
            child.isSelected = selected
        }
    }

    private fun isInvalidPosition(position: Int): Boolean {
        return position < 0 || position >= itemsCount
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        this.viewPager.addOnPageChangeListener(this)

        val adapter = this.viewPager.adapter
        // A null adapter makes the non-null assertion throw. With a count of 3, item 0 hides its
        // left separator and item 2 hides its right one. A count of 1 hides both on the same item.
        itemsCount = adapter?.count!!
        for (i in 0 until itemsCount) {
            val child = StepItemView(context)
            if (i == 0) {
                child.hideLeftSeparator()
            }
            if (i == itemsCount - 1) {
                child.hideRightSeparator()
            }
            addView(child)
        }
        selectItem(0, true)
        invalidate()
    }

    /**
     * For example, with position 2 of 4 items, items 0 and 1 are deselected and checked and item 3
     * is deselected and unchecked. Item 2 itself is left untouched.
     */
    private fun refreshViews(position: Int) {
        for (i in 0 until position) {
            selectItem(i, false)
            checkItem(i, true)
        }

        for (i in position + 1 until itemsCount) {
            selectItem(i, false)
            checkItem(i, false)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (pageChangeListener != null) {
            pageChangeListener!!.onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetInPixels: Int) {
        if (pageChangeListener != null) {
            pageChangeListener!!.onPageScrolled(position, positionOffset, positionOffsetInPixels)
        }
    }

    /**
     * The current item is updated here first because refreshViews skips the selected position.
     */
    override fun onPageSelected(position: Int) {
        checkItem(position, false)
        selectItem(position, true)
        refreshViews(position)
        if (pageChangeListener != null) {
            pageChangeListener!!.onPageSelected(position)
        }
    }
}
