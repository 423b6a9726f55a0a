/*
 * Shows a store's auto-funding history in a list, with an account spinner whose choice goes back
 * to a view model shared with the host activity. When the current store changes, the fragment
 * resets the view model's values and requests that store's funding cards. The cards fill the
 * spinner, and picking one passes its account number to the view model. History results replace
 * the adapter's data, and the loading flag shows or dismisses a lock-screen progress dialog. The
 * observers use the adapter and dialog set in initMembers, so initMembers must run before any
 * value is delivered.
 */
package lat.brio.brio3.module.fundingManager

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.Spinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.funding.HistoricalAutoFundingResponse
import lat.brio.brio3.data.local.funding.StoreFundingCardsResponse
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.adapter.HistoricalAutofundingAdapter
import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

class HistoryCardsAutofondeoFragment : ViewModelFragment<AutoFondeoViewModel>() {

    /**
     * Set in initMembers; each history emission replaces its whole data list.
     */
    private lateinit var adapter: HistoricalAutofundingAdapter

    @Inject
    lateinit var fondeoViewModelFactory: AutoFondeoViewModel.Factory
    /**
     * Assigned only when a context exists in initMembers; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progress: LockScreenProgressDialog

    override fun getLayoutId(): Int = R.layout.fragment_history_cards_autofondeo

    override fun getModelClass(): Class<AutoFondeoViewModel> = AutoFondeoViewModel::class.java


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts this fragment into options-menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun initViewModel() {
        // Scoping to the activity returns the same instance to any fragment of that activity
        // asking for this class; with no activity, nothing is assigned.
        activity?.let { activity ->
            viewModelFactory = ViewModelFactory(activity)
            viewModel = ViewModelProviders.of(activity, viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        context?.let {
            progress = LockScreenProgressDialog(it)
        }
        adapter = HistoricalAutofundingAdapter()
        val linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Each of these three lookups finds the same RecyclerView and does nothing if the layout
        // lacks that id.
        view!!.findViewById<RecyclerView>(R.id.historical_autofondeo_recyclerview)?.let {
            it.setLayoutManager(linearLayoutManager)
        }
        view!!.findViewById<RecyclerView>(R.id.historical_autofondeo_recyclerview)?.let {
            // Tells the RecyclerView its size does not change with adapter content, so content
            // updates need not re-measure it.
            it.setHasFixedSize(true)
        }
        view!!.findViewById<RecyclerView>(R.id.historical_autofondeo_recyclerview)?.let {
            it.setAdapter(adapter)
        }
        // Phones only: the six filter labels are recolored, while tablets keep the layout's
        // colors.
        if (!AppPreferences.isTabletDevice()) {
            val color = ContextCompat.getColor(context!!, R.color.subtitle_bold_gray_mobile)
            view!!.findViewById<CheckBox>(R.id.date_filter_checkbox).setTextColor(color)
            view!!.findViewById<CheckBox>(R.id.hour_filter_checkbox).setTextColor(color)
            view!!.findViewById<CheckBox>(R.id.account_filter_checkbox).setTextColor(color)
            view!!.findViewById<CheckBox>(R.id.alias_filter_checkbox).setTextColor(color)
            view!!.findViewById<CheckBox>(R.id.bank_filter_checkbox).setTextColor(color)
            view!!.findViewById<CheckBox>(R.id.amount_filter_checkbox).setTextColor(color)
            // The date and hour checkboxes each get their own copy of the tinted drawable, so each
            // arrow follows its own box; only those two get the arrow.
            val drawable = ContextCompat.getDrawable(context!!, R.drawable.arrow_checkbox_selector)
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(context!!, R.color.color_yomp_red))
                view!!.findViewById<CheckBox>(R.id.date_filter_checkbox).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                )
                view!!.findViewById<CheckBox>(R.id.hour_filter_checkbox).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable.constantState?.newDrawable()?.mutate(),
                        null
                )
            }


        }


    }

    override fun attachObservers() {
        // Each store change resets values first, then fetches cards for that store; a null trade
        // or storeId throws here.
        viewModel.currentStore.observe(this, object : Observer<Trade?> {
            override fun onChanged(trade: Trade?) {
                viewModel.setInitialValuesAndGetVisits()
                viewModel.getStoreFundingCards(trade!!.storeId!!)
            }

        })
        viewModel.cardsAccunt.observe(this, object : Observer<List<StoreFundingCardsResponse>?> {
            override fun onChanged(t: List<StoreFundingCardsResponse>?) {
                // Null emissions are ignored, so the spinner keeps its previous accounts.
                if (t != null) {
                    displayBanks(t)
                }
            }

        })
        viewModel.historicalAutofunding.observe(this, object : Observer<List<HistoricalAutoFundingResponse>?> {
            override fun onChanged(list: List<HistoricalAutoFundingResponse>?) {
                if (list != null) {
                    // toMutableList makes a new list, so the adapter holds its own copy rather
                    // than the emitted one.
                    adapter.data = list.toMutableList()
                }
            }

        })
        viewModel.isLoading.observe(this, object : Observer<Boolean?> {
            override fun onChanged(t: Boolean?) {
                if (t != null) {
                    if (t) {
                        // The isShowing check stops repeated true values from showing the dialog
                        // twice; false always dismisses it.
                        if (!progress.isShowing) {
                            progress.show()
                        }
                    } else {
                        progress.dismiss()
                    }
                }
            }

        })
    }

    private fun displayBanks(list: List<StoreFundingCardsResponse>?) {
        // One snapshot feeds both the adapter and the selection listener, so a position indexes
        // the same element in each; a null list gives an empty spinner.
        val banksList = ArrayList<StoreFundingCardsResponse>(list?.toMutableList() ?: emptyList())
        val dataAdapter = object :
                BrioSpinnerAdapter(
                        context!!,
                        R.layout.simple_spinner_item,
                        banksList
                ) {
            override fun itemText(position: Int): String {
                // The label is the account number; a null element or null accountNumber throws.
                return banksList.get(position)!!.accountNumber!!
            }
        }
        dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        activity?.findViewById<Spinner>(R.id.spinner_account)?.let {
            it.setAdapter(dataAdapter)
        }
        // Replaced on every cards update, so the listener always reads the newest banksList.
        activity?.findViewById<Spinner>(R.id.spinner_account)?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    selectedItemPosition: Int,
                    id: Long
            ) {
                this@HistoryCardsAutofondeoFragment.hideKeyBoard()
                banksList?.let {
                    this@HistoryCardsAutofondeoFragment.hideKeyBoard()
                    // For example, choosing position 2 sends the third account's number, because
                    // the adapter was built from this same list.
                    viewModel.updateAccount(it.get(selectedItemPosition)!!.accountNumber!!)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    }

    /**
     * Left empty; the spinner's listener is attached in displayBanks each time cards arrive.
     */
    override fun setupListeners() {
    }

    companion object {
        /**
         * Returns a new instance of {@link HistoryCardsAutofondeoFragment} class.
         *
         * @return New instance of {@link HistoryCardsAutofondeoFragment}.
         */
        @JvmStatic
        fun newInstance(): HistoryCardsAutofondeoFragment {
            return HistoryCardsAutofondeoFragment()
        }
    }


}
