/*
 * Shows the last screen of the HVAR confirmation flow and closes the host activity with RESULT_OK
 * when the finish button is tapped. The view model is shared with the activity's other fragments,
 * so it reads sale, order and loyalty data they already loaded. On tablets it fills purchase,
 * saving and shipping from saleHVAR. Otherwise it shows the order folio and the loyalty funding
 * bonus. On both kinds of device a loyalty emission runs updateTotal.
 */
package lat.brio.brio3.module.hvar.confirm

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency

class ConfirmHVARCompleteFragment : ViewModelFragment<ConfirmHVARViewModel>(), View.OnClickListener  {

    companion object {
        fun newInstance(): ConfirmHVARCompleteFragment {
            return ConfirmHVARCompleteFragment()
        }
    }

    @Inject
    lateinit var confirmViewModelFactory: ConfirmHVARViewModel.Factory

    override fun initMembers() {}
    override fun setupListeners() {
        // view!! throws if the view is not created yet. The safe call skips the listener when the
        // layout has no finish_button.
        view!!.findViewById<Button>(R.id.finish_button)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        })
    }

    override fun attachObservers() {
        // The device type decides which observers are registered, so a phone never fills the
        // purchase, saving or shipping texts.
        if (AppPreferences.isTabletDevice()) {
            getViewModel().saleHVAR.observe(this, Observer { saleHVAR ->
                saleHVAR?.let {
                    val shipping = getViewModel().orderHVARData.value?.costShipping ?: 0.0
                    val loyalty = getViewModel().orderHVARData.value?.totalLoyalty ?: 0.0
                    view!!.findViewById<TextView>(R.id.purchase_textview)?.text = it.priceWholeSaleTotal.toCurrency()
                    view!!.findViewById<TextView>(R.id.saving_textview)?.text = it.totalSaving.toCurrency()
                    view!!.findViewById<TextView>(R.id.shipping_textview)?.text = shipping.toCurrency()
                    updateTotal()
                }
            })
        } else {
            //show id order hvar
            getViewModel().orderHvarId.observe(this, Observer {
                it?.let { id ->
                    view!!.findViewById<TextView>(R.id.id_hvar_order_folio)?.text = "$id"
                }
            })

            // A null founding leaves the funding text unchanged. A non-null one makes it visible
            // and puts the formatted bonus into the message string.
            getViewModel().loyaltyFounding.observe(this, Observer { founding ->
                if(founding != null ){
                    //show loyalty founding bonus
                    view!!.findViewById<TextView>(R.id.text_view_loyalty_funding)?.visibility = View.VISIBLE
                    val foundingBonus = founding.foundingBonus!!.toCurrency()
                    val loyaltyFunding = getString(R.string.hvar_loyalty_founding_msj, foundingBonus)
                    view!!.findViewById<TextView>(R.id.text_view_loyalty_funding)?.text = loyaltyFunding
                }
            })

        }


        // The emitted loyalty only triggers a recompute, because updateTotal reads totalLoyalty
        // from orderHVARData instead.
        getViewModel().loyalty.observe(this, Observer { loyalty ->
            loyalty?.let {
                updateTotal()
            }
        })
    }

    /**
     * Treats each missing value as 0.0 and computes subtotal + shipping - loyalty. For example,
     * 500.0, 50.0 and 20.0 give a total of 530.0 and a loyalty text of "-" plus 20.0 formatted. A
     * loyalty of 0.0 gets no minus sign.
     */
    private fun updateTotal() {
        val shipping = getViewModel().orderHVARData.value?.costShipping ?: 0.0
        val loyalty = getViewModel().orderHVARData.value?.totalLoyalty ?: 0.0
        val subTotal = getViewModel().saleHVAR.value?.priceWholeSaleTotal ?: 0.0

        val loyaltyText = StringBuilder("")
        if(loyalty > 0)
            loyaltyText.append("-")
        loyaltyText.append(loyalty.toCurrency())

        view!!.findViewById<TextView>(R.id.loyalty_textview)?.text = loyaltyText
        view!!.findViewById<TextView>(R.id.total_textview)?.text = (subTotal + shipping - loyalty).toCurrency()
    }


    /**
     * Setting this fragment as reset activity to clear the navigation stack
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only becoming visible sets the flag; being hidden leaves it as it was. The cast expects
        // a ConfirmHVARActivity host.
        if (isVisibleToUser) {
            (activity as ConfirmHVARActivity?)?.deleteStack = true
        }
    }

    override fun getLayoutId() = R.layout.fragment_confirm_complete

    override fun getModelClass() = ConfirmHVARViewModel::class.java

    override fun initViewModel() {
        Injector.inject(this)
        // Injector.inject must run first so the lateinit factory is set. Scoping to the activity
        // makes fragments in the same activity share one view model instance.
        viewModel = ViewModelProviders.of(activity!!, confirmViewModelFactory).get(ConfirmHVARViewModel::class.java)
    }

    override fun onClick(v: View?) {

    }

}
