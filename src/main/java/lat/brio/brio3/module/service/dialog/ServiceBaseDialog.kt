/*
 * Base for dialogs that list selectable items in a grid. onCreateView strips the title and
 * background, onViewCreated runs initMembers, initViewModel, setupListeners and attachObservers in
 * that order, and onStart fixes the window size from dimension resources. initMembers fills the
 * title and label from the arguments and prepares the RecyclerView with no adapter, so subclasses
 * attach their data in attachObservers. Item clicks go through listener, while listenerService
 * carries the final choice back to the caller.
 */
package lat.brio.brio3.module.service.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

abstract class ServiceBaseDialog<T : Any> : DialogFragment() {

    /**
     * The renamed JVM accessors keep the property's generated getter and setter from clashing with
     * the explicit getListener and setListener below, which have the same erased signatures.
     */
    @get:JvmName("listenerValue") @set:JvmName("assignListener")
    var listener: OnViewHolderClick<T>? = null

    /**
     * This value is read when initMembers builds the grid, so a new value must be set before the
     * view is created; 3 gives three columns.
     */
    var spanCount = 3

    var listenerService: OnSelectService? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.window?.let {
            // A window feature must be requested before the dialog gets its content, so it is done
            // here, ahead of inflation.
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(getLayoutId(), container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMembers()
        initViewModel()
        setupListeners()
        attachObservers()
    }


    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setLayout(
                resources.getDimensionPixelOffset(R.dimen.service_company_width),
                resources.getDimensionPixelOffset(R.dimen.service_company_height))
        }
    }

    open fun initMembers() {
        arguments?.run {
            requireView().findViewById<TextView>(R.id.text_view_title)?.run {
                this.text = getString(TITLE)
            }

            requireView().findViewById<TextView>(R.id.text_view_label).apply {
                this.text = getString(LABEL)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_items).run {
            // No adapter is set yet; subclasses attach one once their data arrives.
            layoutManager = GridLayoutManager(context, spanCount, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = null
        }
    }

    abstract fun initViewModel()

    abstract fun attachObservers()

    abstract fun getLayoutId(): Int

    fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.image_view_close)
            .setOnClickListener { dismiss() }
    }


    override fun dismiss() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view_items)?.run {
            removeAllViewsInLayout()
        }
        super.dismiss()
    }

    fun showProgress() {
        requireView().findViewById<LinearLayout>(R.id.content_overlay).visibility = View.VISIBLE

        // Checking isAnimating first keeps repeated calls from calling playAnimation again while
        // it is already running.
        if (!requireView().findViewById<LottieAnimationView>(R.id.lottie_view).isAnimating) {
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view).playAnimation()
        }

    }

    fun hideProgress() {
        requireView().findViewById<LinearLayout>(R.id.content_overlay).visibility = View.GONE
        if (requireView().findViewById<LottieAnimationView>(R.id.lottie_view).isAnimating) {
            requireView().findViewById<LottieAnimationView>(R.id.lottie_view).pauseAnimation()
        }
    }

    fun getListener(): OnViewHolderClick<T>? {
        return listener
    }

    /**
     * Accepting OnViewHolderClick<in T> lets a listener for a supertype of T be stored; the cast
     * to OnViewHolderClick<T> is unchecked.
     */
    fun setListener(listener: OnViewHolderClick<in T>?) {
        this.listener = listener as OnViewHolderClick<T>?
    }

    protected fun displayMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }


    companion object {

        const val TITLE = "title"

        const val LABEL = "label"

    }

    interface OnSelectService {
        /**
         * Receives the final choice: the picked company, an optional second company, and the
         * target value passed with the click.
         */
        fun onSelectServices(selectedService: ServiceCompany, companyRecharge: ServiceCompany?, target: Int)
    }
}
