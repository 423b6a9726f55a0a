/*
 * Shows the terminal price and cost texts on a screen hosted by TerminalRequestActivity, with a
 * back button as its only control. newInstance stores the price string as an argument, and
 * initMembers reads it back, parses it to a Double and formats both labels with it.
 */
package lat.brio.brio3.module.payment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.hideKeyBoard

class InformationTerminalFragment : ViewModelFragment<RequestTerminalViewModel>() {


    override fun initViewModel() {
        // The ViewModel is fetched from the activity scope, so the host activity and any other
        // fragment using that scope share the same RequestTerminalViewModel instance.
        viewModelFactory = ViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(activity!!, viewModelFactory).get(RequestTerminalViewModel::class.java)
    }

    override fun getModelClass(): Class<RequestTerminalViewModel> = RequestTerminalViewModel::class.java

    override fun initMembers() {
        arguments?.let {bundle ->
            priceTerminal = bundle.getString(PRICE_TERMINAL) as String
            val termsText = getString(R.string.price_terminal_text, priceTerminal.toDouble())
            val termCost = getString(R.string.term_cost_text, priceTerminal.toDouble())
            view!!.findViewById<TextView>(R.id.price_terminal).text = termsText
            view!!.findViewById<TextView>(R.id.terms_text).text = termCost
        }
        hideKeyBoard()
        // The host must be a TerminalRequestActivity, because it is cast to call hideSystemUI.
        activity?.let {
            (it as TerminalRequestActivity).hideSystemUI()
        }
    }

    override fun setupListeners() {
        view!!.findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun attachObservers() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_information_terminal

    private lateinit var priceTerminal: String

    companion object {

       const val TAG = "InformationTerminalFragment"
        const val PRICE_TERMINAL = "price_terminal"

        fun newInstance(priceTerminal: String) = InformationTerminalFragment().apply {
            val bundle = Bundle()
            bundle.putSerializable(PRICE_TERMINAL, priceTerminal)
            arguments = bundle
        }
    }
}
