/*
 * Fills in the final screen of the terminal request once the activity-shared view model publishes
 * a case number. If the kit request has a device, the headline becomes a registration success
 * message, the registration advice is shown, and the shipping, time and case-number views are
 * hidden. Otherwise the layout stays as designed. A non-null case number is written into its view
 * either way, even if that view was just hidden.
 */
package lat.brio.brio3.module.payment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment

class FinishRequestTerminalFragment : ViewModelFragment<RequestTerminalViewModel>() {

    override fun initViewModel() {
        viewModelFactory = ViewModelFactory(context!!)
        // Uses the activity scope, so this is the same view model instance the earlier request
        // steps filled.
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
                .get(RequestTerminalViewModel::class.java)
    }

    override fun getModelClass(): Class<RequestTerminalViewModel> = RequestTerminalViewModel::class.java

    override fun initMembers() {
    }

    override fun attachObservers() {
        viewModel.caseNumberSalesForce.observe(this, Observer {
            if (SingletonKitRequest.getInstance().requestType.kitRequest.hasDevice) {
                requireView().findViewById<TextView>(R.id.congratulations_text).apply {
                    this.text = resources.getString(R.string.dialog_terminal_register_success)
                }
                requireView().findViewById<TextView>(R.id.terminal_registration_advice).apply {
                    this.visibility = View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.shippment_time_text).apply {
                    this.visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.daytime_text).apply {
                    this.visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.case_number_text).apply {
                    this.visibility = View.GONE
                }
                requireView().findViewById<TextView>(R.id.case_number).apply {
                    this.visibility = View.GONE
                }
            }
            // A null case number leaves the view's existing text unchanged.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.case_number).apply {
                    this.text = it
                }
            }
        })
    }

    override fun setupListeners() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_finish_request_terminal

    companion object {

        fun newInstance(): FinishRequestTerminalFragment {
            return FinishRequestTerminalFragment()
        }
    }

}
