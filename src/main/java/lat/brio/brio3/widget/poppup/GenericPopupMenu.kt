/*
 * Shows a popup list next to an anchor view. Builder.build reads the anchor's window coordinates,
 * constructs the popup, moves the anchor view itself into the popup's item container above or
 * below the menu list, and shows the popup at those coordinates. The popup is its own lifecycle
 * owner: it is marked started when constructed and destroyed when dismissed, so the LiveData
 * observer it attaches to the shared view model is active only while it is open. During
 * construction it injects the factory, gets the activity-scoped view model, observes the item list
 * and then asks the view model to fill it. Each list the view model emits builds a new adapter,
 * which reports clicks to the PopupListener.
 */
package lat.brio.brio3.widget.poppup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.inventory.GenericPopupMenuItem
import lat.brio.brio3.widget.GenericMenuAdapter

/**
 * The constructor is private, so instances come only from Builder.build, which passes itself so
 * the popup can reach the hosting activity for the view model lookup.
 */
class GenericPopupMenu private constructor(context: Context, listener: PopupListener, builder: Builder, popupMenuType: GenericPopupMenuViewModel.PopupMenuType) : PopupWindow(context),
    LifecycleOwner {

    /**
     * Set by initViewModel during init; attachObservers uses safe calls, so nothing is observed or
     * requested while this is null.
     */
    private var genericPopupMenuViewModel:GenericPopupMenuViewModel? = null

    /**
     * Filled by Injector.inject(this) inside initViewModel; reading it before that throws because
     * it is lateinit.
     */
    @Inject
    lateinit var genericPopupMenuViewModelFactory: GenericPopupMenuViewModel.Factory

    /**
     * Backs getLifecycle, so observers bound to this popup get updates only between STARTED and
     * DESTROYED.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)

    /**
     * Inflated without a parent; it becomes the popup's content view and holds item_container,
     * whose children addView reorders.
     */
    private val layout = LayoutInflater.from(context).inflate(
        R.layout.layout_inventory_item_menu_box,
        null
    )

    /**
     * The chosen side decides both where the anchor view goes inside item_container and the y
     * value passed to showAtLocation.
     */
    enum class GenericMenuPosition {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    private var recycler: RecyclerView? = null
    private lateinit var genericMenuAdapter: GenericMenuAdapter
    private lateinit var popupListener: PopupListener

    init {
        // CREATED then STARTED, in that order. LiveData delivers only to owners that are at least
        // STARTED, so the observer attached at the end of init receives the list.
        mLifecycleRegistry.markState(Lifecycle.State.CREATED)
        mLifecycleRegistry.markState(Lifecycle.State.STARTED)

        contentView = layout

        popupListener = listener

        // Wrap content on both axes, so the window sizes itself to the menu plus the moved anchor
        // view.
        height = WindowManager.LayoutParams.WRAP_CONTENT

        width = WindowManager.LayoutParams.WRAP_CONTENT

        isOutsideTouchable = true

        isFocusable = true

        setBackgroundDrawable(
            ColorDrawable(
                context.resources.getColor(
                    R.color.transparency_full
                )
            )
        )

        // Found in the inflated layout; its adapter is set later, when the view model emits a
        // list.
        recycler = layout.findViewById(R.id.menu_recycler)

        recycler?.layoutManager = LinearLayoutManager(context)

        // Must run before attachObservers, because observing and requesting the menu both need the
        // view model.
        if (genericPopupMenuViewModel == null){
            initViewModel(builder.activity)
        }

        attachObservers(popupMenuType)
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }

    /**
     * Marking DESTROYED after the window closes makes LiveData remove the observer registered in
     * attachObservers, so later posts to the shared view model no longer reach this popup.
     */
    override fun dismiss() {
        super.dismiss()
        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    /**
     * Holds the activity used to scope the view model, and keeps the last menu it built; build
     * sets popupInstanceIsShowing to true.
     */
    class Builder(val activity: FragmentActivity) {

        var popupInstanceIsShowing = false

        internal var popupMenuInstance: GenericPopupMenu? = null

        fun build(
            anchorView: View,
            listener: PopupListener,
            genericMenuPosition: GenericMenuPosition,
            popupMenuType: GenericPopupMenuViewModel.PopupMenuType
        ): GenericPopupMenu? {

            // getLocationInWindow gives coordinates relative to the window: index 0 is x and index
            // 1 is y.
            val x = getAnchorViewCoordinates(anchorView, 0)

            val y = getAnchorViewCoordinates(anchorView, 1)

            // Constructing the popup already requests the menu items, so the list may arrive
            // before or after the popup is shown.
            val menu = GenericPopupMenu(activity, listener, this, popupMenuType)

            when (genericMenuPosition) {
                GenericMenuPosition.UP -> {
                    // Raises the popup above the anchor by the anchor's height plus this offset.
                    // Example: anchor at y=500 with height 80 and an offset resolving to 30 px
                    // gives y=390.
                    val offset =
                        anchorView.resources.getDimensionPixelSize(R.dimen.dimen_12)
                    // Moves the anchor view into the popup's layout before the popup is shown.
                    menu.addView(anchorView, genericMenuPosition)
                    setCoordinatesToShowAtLocation(
                        menu,
                        anchorView,
                        x,
                        y - anchorView.height - offset
                    )
                }
                // Shows the popup at the anchor's own window position; the anchor is now the first
                // child of item_container, above the menu.
                GenericMenuPosition.DOWN -> {
                    menu.addView(anchorView, genericMenuPosition)
                    setCoordinatesToShowAtLocation(
                        menu,
                        anchorView,
                        x,
                        y
                    )
                }
                GenericMenuPosition.LEFT -> TODO()
                GenericMenuPosition.RIGHT -> TODO()
            }

            popupInstanceIsShowing = true

            popupMenuInstance = menu

            return popupMenuInstance
        }

        /**
         * position must be 0 for x or 1 for y; any other index throws.
         */
        private fun getAnchorViewCoordinates(view: View, position: Int): Int {
            return IntArray(2)
                .also { view.getLocationInWindow(it) }
                .let { it[position] }
        }

        /**
         * NO_GRAVITY makes x and y offsets from the window's top-left. The cast throws if the
         * anchor's parent is not a ViewGroup.
         */
        private fun setCoordinatesToShowAtLocation(
            popupMenuInstance: GenericPopupMenu,
            anchorView: View,
            positionX: Int,
            positionY: Int
        ) {
            popupMenuInstance.showAtLocation(
                anchorView.parent as ViewGroup,
                Gravity.NO_GRAVITY,
                positionX,
                positionY
            )
        }
    }

    /**
     * A View can have only one parent, so adding it to item_container while it is still attached
     * elsewhere would throw IllegalStateException. The cast throws if the view has no parent.
     */
    private fun addView(view: View, position: GenericMenuPosition){
        (view.parent as ViewGroup).removeView(view)

        when(position){
            GenericMenuPosition.UP -> setViewsUPPosition(view)

            GenericMenuPosition.DOWN -> setViewsDownPosition(view)

            GenericMenuPosition.LEFT -> TODO()

            GenericMenuPosition.RIGHT -> TODO()
        }
    }

    /**
     * Implemented by the caller. onItemClick is passed to GenericMenuAdapter for item taps;
     * restoreScreenColor is not called in this file.
     */
    interface PopupListener {
        fun onItemClick(genericPopupMenuItem: GenericPopupMenuItem)
        fun restoreScreenColor()
    }

    /**
     * Replaces item_container's first child with the anchor view, so the order becomes anchor,
     * then the menu that sits at index 1.
     */
    private fun setViewsDownPosition(view: View){
        layout.findViewById<LinearLayout>(R.id.item_container).removeViewAt(0)

        layout.findViewById<LinearLayout>(R.id.item_container).addView(view, 0)
    }

    /**
     * Expects at least two children, with the menu at index 1. It keeps the menu, clears the
     * container, re-adds the menu first and the anchor second, so the menu sits above the anchor.
     * getChildAt must run before removeAllViews.
     */
    private fun setViewsUPPosition(view: View){
        val menuView = layout.findViewById<LinearLayout>(R.id.item_container).getChildAt(1)

        layout.findViewById<LinearLayout>(R.id.item_container).removeAllViews()

        layout.findViewById<LinearLayout>(R.id.item_container).addView(menuView, 0)

        layout.findViewById<LinearLayout>(R.id.item_container).addView(view, 1)
    }

    /**
     * Injection must come before the lookup because the factory is lateinit. Scoping to the
     * activity means every popup built from that activity shares one view model and its LiveData.
     */
    fun initViewModel(activity: FragmentActivity){
        Injector.inject(this)
        genericPopupMenuViewModel = ViewModelProviders.of(activity, genericPopupMenuViewModelFactory).get(GenericPopupMenuViewModel::class.java)
    }

    fun attachObservers(popupMenuType: GenericPopupMenuViewModel.PopupMenuType){
      // Each non-null list creates a new adapter, so items are replaced rather than merged with
      // the previous list.
      genericPopupMenuViewModel?.let{ it ->

          it.inventoryPopupMenuList.observe(this, Observer {inventoryList ->
              inventoryList?.let {
                  genericMenuAdapter = GenericMenuAdapter(it, popupListener)
                  recycler?.adapter = genericMenuAdapter
                 (recycler?.adapter as GenericMenuAdapter).notifyDataSetChanged()
              }
          })

      }

        // Requested after the observer is attached. getMenu uses postValue, so the list arrives
        // later on the main thread; a list already held by the shared view model is delivered to
        // the new observer first.
        when(popupMenuType){
            GenericPopupMenuViewModel.PopupMenuType.INVENTORY -> genericPopupMenuViewModel?.getMenu(GenericPopupMenuViewModel.PopupMenuType.INVENTORY)
        }
    }

}
