/*
 * Shows a non-cancellable dialog with a NIP text and five stars, and sends the chosen star rating
 * for an order to the activity-scoped RateViewModel. A star tap goes to onClick, which redraws the
 * stars and stores 1 to 5 in rate. The accept button checks that a rate and an order id are
 * present, then calls getNotifications. The outcome comes back through rateValidation: the dialog
 * shows a toast, and on success it also closes. viewModel is lateinit, so initViewModel must
 * assign it before attachObservers runs or accept is pressed.
 */
package lat.brio.brio3.module.rate.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.rate.viewmodel.RateViewModel
import androidx.lifecycle.ViewModelProviders

class RateOrderNipDialog : BaseDialogFragmentViewModel() {
    /**
     * Filled by Injector.inject(this) in initViewModel; its only use is to build viewModel.
     */
    @Inject
    lateinit var serviceFactory: RateViewModel.Factory

    /**
     * Taken from the activity's ViewModel store, so it is shared with the activity and other
     * fragments of it; it stays unassigned if activity is null.
     */
    lateinit var viewModel: RateViewModel

    /**
     * 0 means no star chosen yet; onClick sets 1 to 5, and the accept handler refuses 0.
     */
    var rate: Int = 0


    companion object {
        /**
         * Argument keys: the order id is read with getInt and the NIP with getString.
         */
        var EXTRA_ORDER = "extra_order"
        var EXTRA_NIP = "extra_nip"
    }

    override fun getLayoutId(): Int = R.layout.layout_alert_rate_order

    override fun setupListeners() {
        view!!.findViewById<ImageView>(R.id.iv_star_one).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_star_two).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_star_three).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_star_four).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_star_five).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_accept_rate).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // getInt returns a non-null Int, so the null test only catches missing arguments;
                // a missing order key reads as 0 and is refused too. For example, rate 4 with no
                // order id shows the select_rate toast and sends nothing.
                if (rate != 0 && arguments?.getInt(EXTRA_ORDER) != null && arguments?.getInt(
                        EXTRA_ORDER
                    ) != 0
                ) {
                    viewModel.getNotifications(arguments?.getInt(EXTRA_ORDER) ?: 0, rate)
                } else {
                    Toast.makeText(activity as Context, R.string.select_rate, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    override fun initMembers() {
        // Back presses and outside taps don't close the dialog; in this code only a true result
        // dismisses it.
        setCancelable(false)
        view!!.findViewById<TextView>(R.id.tv_text_nip).text = arguments?.getString(EXTRA_NIP)
    }

    override fun initViewModel() {
        Injector.inject(this)
        activity?.let {
            this.viewModel = ViewModelProviders.of(it, serviceFactory).get(RateViewModel::class.java)
        }
    }

    override fun attachObservers() {
        // null is skipped. On true, the value is reset to null after dismissing, because LiveData
        // replays its last value to new observers and this ViewModel outlives the dialog; without
        // the reset, a reopened dialog would close at once. On false, the dialog stays open so the
        // user can retry.
        viewModel.rateValidation.observe(this, Observer {
            it?.let {
                if (it) {
                    Toast.makeText(activity as Context, R.string.rate_successful, Toast.LENGTH_LONG).show()
                    this.dismiss()
                    this.viewModel.rateValidation.postValue(null)
                } else {
                    Toast.makeText(activity as Context, R.string.rate_fail, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Clears all five stars, then fills from the first star up to the tapped one. For example,
     * tapping star three fills stars one to three and sets rate to 3.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        view!!.findViewById<ImageView>(R.id.iv_star_one).setImageResource(R.drawable.star_rate_unselect)
        view!!.findViewById<ImageView>(R.id.iv_star_two).setImageResource(R.drawable.star_rate_unselect)
        view!!.findViewById<ImageView>(R.id.iv_star_three).setImageResource(R.drawable.star_rate_unselect)
        view!!.findViewById<ImageView>(R.id.iv_star_four).setImageResource(R.drawable.star_rate_unselect)
        view!!.findViewById<ImageView>(R.id.iv_star_five).setImageResource(R.drawable.star_rate_unselect)
        if (v == view!!.findViewById<ImageView>(R.id.iv_star_one)) {
            view!!.findViewById<ImageView>(R.id.iv_star_one).setImageResource(R.drawable.star_rate_selected)
            rate = 1
        } else if (v == view!!.findViewById<ImageView>(R.id.iv_star_two)) {
            view!!.findViewById<ImageView>(R.id.iv_star_one).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_two).setImageResource(R.drawable.star_rate_selected)
            rate = 2
        } else if (v == view!!.findViewById<ImageView>(R.id.iv_star_three)) {
            view!!.findViewById<ImageView>(R.id.iv_star_one).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_two).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_three).setImageResource(R.drawable.star_rate_selected)
            rate = 3
        } else if (v == view!!.findViewById<ImageView>(R.id.iv_star_four)) {
            view!!.findViewById<ImageView>(R.id.iv_star_one).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_two).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_three).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_four).setImageResource(R.drawable.star_rate_selected)
            rate = 4
        } else if (v == view!!.findViewById<ImageView>(R.id.iv_star_five)) {
            view!!.findViewById<ImageView>(R.id.iv_star_one).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_two).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_three).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_four).setImageResource(R.drawable.star_rate_selected)
            view!!.findViewById<ImageView>(R.id.iv_star_five).setImageResource(R.drawable.star_rate_selected)
            rate = 5
        }

    }

}
