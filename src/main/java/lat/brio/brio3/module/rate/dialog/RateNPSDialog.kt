/*
 * Shows a dialog where the user picks a score, either by tapping one of ten star images or, when
 * the layout has a spinner, from a drop-down list, and then sends it through RateViewModel.
 * initMembers detects the spinner and sets isMobile, and setupListeners reads that flag to choose
 * which input to wire up. The accept button passes the score and the notification id from the
 * arguments to the view model on a worker thread. isWorking blocks repeat sends until the
 * rateValidation observer gets a result. A true result closes the dialog; false keeps it open for
 * another try.
 */
package lat.brio.brio3.module.rate.dialog

import android.app.Notification
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.App
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.rate.viewmodel.RateViewModel
import lat.brio.brio3.widget.BrioSpinnerAdapter

class RateNPSDialog : BaseDialogFragmentViewModel(){

    /**
     * Set when a score is sent and cleared by the rateValidation observer; while it is set, the
     * accept button only shows a wait message.
     */
    var isWorking : Boolean = false
    /**
     * True when the layout contains spinner_score; it decides between star input and spinner
     * input.
     */
    private var isMobile : Boolean = false

    @Inject
    lateinit var serviceFactory : RateViewModel.Factory

    lateinit var viewModel : RateViewModel

    companion object {
        /**
         * Argument key for the int notification id sent with the score; if the key is missing, the
         * id sent is 0.
         */
        var EXTRA_NOTIFICATION : String = "extra_notification"
    }

    /**
     * The chosen score; 0 means nothing has been picked yet, and the accept button will not send
     * it.
     */
    var rate : Int = 0

    //SETUP
    override fun initViewModel() {

        // Fills serviceFactory, which the view model lookup below needs.
        Injector.inject(this)
        // Scoping to the activity shares one RateViewModel across that activity; with no activity
        // attached, viewModel stays uninitialized.
        activity?.let { currentActivity ->
            viewModel  =  ViewModelProviders.of(currentActivity, serviceFactory).get(RateViewModel::class.java)
        }
    }

    override fun setupListeners() {

        // isMobile is only set in initMembers, so the spinner branch is taken only if initMembers
        // ran before this.
        if (!isMobile){
                // Each star routes to this fragment's onClick, which reads the star's tag as the
                // score.
                requireView().findViewById<ImageView>(R.id.iv_star_one)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_two)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_three)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_four)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_five)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_six)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_seven)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_eight)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_nine)?.setOnClickListener(this)
                requireView().findViewById<ImageView>(R.id.iv_star_ten)?.setOnClickListener(this)
        }
        else{

            setupSpinner()

        }

        requireView().findViewById<Button>(R.id.btn_accept_rate).setOnClickListener(object : View.OnClickListener{

            override fun onClick(view: View?) {


                if (isWorking){

                    Toast.makeText(activity as Context, R.string.engage_rate_inprogress_message, Toast.LENGTH_LONG).show()
                }
                else{

                    // A score of 0 means no star or spinner item was picked, so only a prompt is
                    // shown.
                    if(rate > 0){

                        isWorking = true
                        val notificationId = arguments?.getInt(EXTRA_NOTIFICATION) ?: 0
                        // Copied into a local so the worker sends the score as it was at tap time,
                        // even if rate changes before the worker runs.
                        val score = rate
                        // The session reads the store from the database, which Room refuses on the main thread.
                        runOnWorkerThread { viewModel.setNPSRate(App.instance.session.storeId, notificationId, score) }
                    } else{
                        Toast.makeText(activity as Context, R.string.engage_rate_message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        })


        requireView().findViewById<ImageView>(R.id.bn_close_dialog).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    override fun attachObservers() {
        // Each value from the view model ends the pending send; true closes the dialog and false
        // only reports the failure.
        viewModel.rateValidation.observe(this, object : Observer<Boolean> {
            override fun onChanged(validation: Boolean?) {
                validation?.let {

                    if (it) {

                        Toast.makeText(activity as Context, R.string.rate_nps_success, Toast.LENGTH_LONG).show()
                        dismiss()
                        // Clears the stored value so a later observer of the same activity-scoped
                        // view model does not get the old success replayed and close at once.
                        viewModel.rateValidation.postValue(null)
                    } else {

                        Toast.makeText(activity as Context, R.string.rate_nps_fail, Toast.LENGTH_LONG).show()
                    }
                }

                // Also runs for null, so clearing the value also unlocks the accept button.
                isWorking = false
            }
        })
    }

    override fun initMembers() {

        // Back press and outside taps cannot close it; only the close button or a successful send
        // does.
        this.isCancelable = false

        requireView().findViewById<TextView>(R.id.tv_notification_content).text = arguments?.getString(Notification.EXTRA_TEXT)

        // Only the spinner layout has this view, so its presence switches the dialog to spinner
        // input.
        requireView().findViewById<Spinner>(R.id.spinner_score)?.let{
            isMobile = true
        }
    }

    //CALLBACKS
    override fun onClick(v: View?) {

        super.onClick(v)

        // Unselects every star first so that lowering the score turns off the higher stars; for
        // example, tag "7" after "9" clears all ten stars, and the refresh below selects children
        // 0 to 6.
        refreshRateViews(false)

        rate = (v?.tag as String).toInt()

        refreshRateViews(true)
    }

    //HELPERS
    private fun refreshRateViews(isRefresh : Boolean){


        // Refresh mode walks the first rate children; reset mode walks every child, or none if the
        // container is missing.
        val totalLoop : Int = if (isRefresh) rate else requireView().findViewById<LinearLayout>(R.id.ll_stars_container)?.childCount ?: 0

        val resId : Int = if (isRefresh) R.drawable.star_rate_selected else R.drawable.star_rate_unselect

        // Each container child must be a LinearLayout with the star ImageView as its first child;
        // any other shape is skipped.
        for(index in 0.until(totalLoop)){

            (requireView().findViewById<LinearLayout>(R.id.ll_stars_container)?.getChildAt(index) as View).let {layoutTag ->

                if (layoutTag is LinearLayout && layoutTag.childCount > 0){

                    (layoutTag.getChildAt(0) as View).let {currentView ->

                        if (currentView is ImageView){

                            currentView.setImageResource(resId)
                        }
                    }
                }
            }
        }
    }

    private fun setupSpinner(){

        requireView().findViewById<Spinner>(R.id.spinner_score)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions start at 0, so the first entry gives a score of 1 and rate is never 0
                // once an item is selected.
                rate = position + 1
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The score labels come from resources and are passed to the adapter and to itemText.
        val scores = requireContext().resources.getStringArray(R.array.rate_nps_score_values)
        requireView().findViewById<Spinner>(R.id.spinner_score)?.adapter = object : BrioSpinnerAdapter(requireContext(),R.layout.simple_spinner_item,scores.toList()){

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

                val view = super.getView(position, convertView, parent)

                val titleTextView = view.findViewById<TextView>(android.R.id.text1)

                // Closed spinner text is white and centered; drop-down rows are centered but keep
                // their default color.
                titleTextView.setTextColor(Color.WHITE)
                titleTextView.gravity = Gravity.CENTER
                titleTextView.textSize = 18f

                return view
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

                val view = super.getDropDownView(position, convertView, parent)

                val titleTextView = view.findViewById<TextView>(android.R.id.text1)

                titleTextView.gravity = Gravity.CENTER
                titleTextView.textSize = 18f

                return view
            }

            // Returns the label at the same index the adapter shows.
            override fun itemText(position: Int): String {
                return scores[position]
            }

        }
    }

    //USER INTERFACE
    override fun getLayoutId(): Int {
      // Whether this layout holds stars or a spinner decides the input mode set in initMembers.
      return R.layout.layout_alert_rate_nps
    }

}
