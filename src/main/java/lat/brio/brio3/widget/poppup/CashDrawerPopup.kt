/*
 * Shows a popup with the store name, the cash box number, cash flow and funding amounts, and
 * reference numbers, all fed by LiveData from a view model scoped to the hosting activity. The
 * popup is its own LifecycleOwner. It is marked STARTED while it is being built, so its observers
 * take values at once, and DESTROYED on dismiss, which removes them. Builder.build creates the
 * popup and anchors it below a view. The popup's init step injects the view model, attaches the
 * observers and, when a device id is set, requests the cash drawer.
 */
package lat.brio.brio3.widget.poppup

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.EbonusConfigurationResponse
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.toCurrency

class CashDrawerPopup private constructor(private val context: Context, builder: Builder) :
    PopupWindow(context), LifecycleOwner {

    lateinit var viewModel: CashDrawerPopupViewModel
    @Inject
    lateinit var viewModelFactory: CashDrawerPopupViewModel.Factory
    /**
     * Backs getLifecycle, so the observers in attachObservers stay active only from STARTED until
     * DESTROYED.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)
    private val layout: View =
        LayoutInflater.from(context).inflate(R.layout.layout_box_balance, null)

    /**
     * Must run before attachObservers because viewModel and viewModelFactory are lateinit.
     * ViewModelProviders keys the view model to the activity, so popups shown from the same
     * activity share one instance.
     */
    fun initViewModel(activity: FragmentActivity) {
        Injector.inject(this)
        viewModel =
            ViewModelProviders.of(activity, viewModelFactory)
                .get(CashDrawerPopupViewModel::class.java)
    }

    private fun attachObservers() {
        layout.findViewById<LinearLayout>(R.id.funding_label_container)
            .setOnClickListener {
                viewModel.getWalletConceptList(true)
            }
        // Uses the exception's toString when it has no message.
        viewModel.error.observe(this, Observer { error ->
            error?.let { e -> displayToast(e.message ?: e.toString()) }
        })
        viewModel.store.observe(this, Observer { store ->
            layout.findViewById<TextView>(R.id.text_view_device_id)?.let {
                // When store is null this shows the text "null", because toString on a null
                // receiver returns that string.
                it.text = store?.name.toString().trim()
            }
            layout.findViewById<TextView>(R.id.text_view_cash_box_title)?.let {
                it.text = context.getString(
                    R.string.box_balance_title,
                    store?.cashBoxNumber
                )
            }
            viewModel.getWalletConceptList(false)
        })
        viewModel.currentAmountFormatted.observe(this, Observer { cashFlow ->
            cashFlow?.let {
                layout.findViewById<TextView>(R.id.text_view_cash_flow)?.text = it
            }
        })
        viewModel.inFundingAmountFormatted.observe(this, Observer { fondeo ->
            fondeo?.let {
                layout.findViewById<TextView>(R.id.text_view_fondeo)?.text = it
            }
        })
        viewModel.referenceNumber.observe(this, Observer { referenceToCashout ->
            referenceToCashout?.let {
                layout.findViewById<TextView>(R.id.text_view_reference_number)?.text = it
            }
        })
        viewModel.referenceNumberPaynet.observe(this, Observer { referenceNumberPaynet ->
            referenceNumberPaynet?.let {
                layout.findViewById<TextView>(R.id.text_view_reference_number_netpay)?.text = it
            }
        })
        viewModel.amountsList.observe(this, Observer { amounts ->
            amounts?.let {
                this.displayFundingAmount(amounts)
            }
        })
    }

    /**
     * Joins the two wallet balances with a line break and adds the equivalence note in bold.
     * Html.fromHtml turns those tags into styled text, and the dialog is shown only if the helper
     * returns one.
     */
    private fun displayFundingAmount(amouts: EbonusConfigurationResponse.WalletConfigurationAmounts) {

        val message = context.getString(R.string.service_category_current_funding_balance_wallet, amouts.virtualWalletAmount.toCurrency()) + " <br>"+
                context.getString(R.string.service_category_current_funding_balance_monedero, amouts.eBonusWalletAmount.toCurrency()) + " <b>"+
                context.getString(R.string.money_equivalent_text)+  "</b>"
        lat.brio.core.widget.alertdialog.dialog(
            context,
            {
                setTitle(context.getString(R.string.app_name))
                setMessage(Html.fromHtml(message))
                onPositiveButton(context.getString(R.string.form_button_accept))
            }, R.style.DialogTheme
        )?.show()

    }

    private fun displayToast(message: String, isLong: Boolean = false) =
        Toast.makeText(context, message, if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
            .show()

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    override fun dismiss() {
        super.dismiss()
        // Marked after the window closes, which removes every observer registered with this owner,
        // so later view model updates no longer touch the layout.
        mLifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    /**
     * Runs after the property initializers above, so mLifecycleRegistry and layout already exist.
     * STARTED is reached before attachObservers, so LiveData delivers current values straight
     * away.
     */
    init {
        mLifecycleRegistry.markState(Lifecycle.State.CREATED)
        mLifecycleRegistry.markState(Lifecycle.State.STARTED)

        layout.findViewById<ImageView>(R.id.image_button_box_balance_close)?.setOnClickListener {
            // After the first dismiss, isShowing is false, so a repeated tap does not call destroy
            // again.
            if (isShowing) {
                viewModel.destroy()
                dismiss()
            }
        }
        contentView = layout

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        // Closes the popup window when touch outside.
        isOutsideTouchable = true
        isFocusable = true
        // Removes default black background
        setBackgroundDrawable(null)
        initViewModel(builder.activity)
        attachObservers()
        builder.deviceId?.let {
            viewModel.getCurrentCashDrawer(it)
        }
    }

    /**
     * Holds the activity, which scopes the view model and supplies resources, and an optional
     * device id; build creates the popup and shows it.
     */
    class Builder(val activity: FragmentActivity) {
        internal var deviceId: String? = null
        /**
         * Set the device id as custom text
         *
         * @param text custom text for device id
         */
        fun deviceId(text: String): Builder {
            this.deviceId = text
            return this
        }

        fun build(view: View): CashDrawerPopup {
            // getLocationOnScreen fills this array with the anchor's screen x and y, and only y is
            // used.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val y = location[1]

            val popupWindow =
                CashDrawerPopup(activity, this)
            val anchorViewWidth = view.width

            // Centers the popup over the anchor and then shifts it left by 0.85 of the anchor
            // width. With a 100 px anchor and a 300 px box_balance_width: 50 - 150 - 85 = -185.
            val xOffset =
                ((anchorViewWidth / 2) - (activity.resources.getDimensionPixelSize(R.dimen.box_balance_width) / 2) - (anchorViewWidth * 0.85)).toInt()

            // Raises the popup by half the anchor's screen y, so y = 400 gives -200.
            val yOffset = -(y / 2)

            popupWindow.showAsDropDown(view, xOffset, yOffset)

            return popupWindow
        }
    }
}
