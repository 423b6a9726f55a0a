/*
 * Shows a list of cash flow records with three filter spinners (user, concept type, concept), an
 * amount sort checkbox and two menu actions that open a dialog to register an input or an output.
 * LiveData from the view model fills the list adapter and rebuilds each spinner's adapter and
 * listener whenever new data arrives. Each spinner selection writes its own keys into the shared
 * hashQueryParams map and hands the whole map to viewModel.setQueryParams, so the other filters
 * keep their values. A successful add clears the map and moves the three spinners back to their
 * placeholder rows. The adapter built in initMembers must exist before the checkbox listener or
 * the cashFlow observer touches it.
 */
package lat.brio.brio3.module.cashflow

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.CheckBox
import android.widget.Spinner
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashflow.CashFlow
import lat.brio.brio3.data.local.cashflow.CashFlowConcept
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.data.local.user.Identity
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.cashflow.adapter.CashFlowListAdapter
import lat.brio.brio3.module.cashflow.dialog.CashFlowInputDialog
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.widget.progress.LockScreenProgressDialog

class CashFlowFragment : ViewModelFragment<CashFlowViewModel>() {
  companion object {
    fun newInstance(): CashFlowFragment {
      return CashFlowFragment()
    }
  }

  /**
   * Filled by Injector.inject in initViewModel; reading it before that throws
   * UninitializedPropertyAccessException.
   */
  @Inject
    lateinit var cashFlowViewModelFactory: CashFlowViewModel.Factory

  private lateinit var progress: LockScreenProgressDialog
  /**
   * String resource id for the dialog title, set by each menu click just before it opens the
   * dialog.
   */
  var titleForm = R.string.cash_flow_input_title
  /**
   * Shared filter state with keys UserId, UserType, ConceptType and InOutConceptId; an empty
   * string value means no filter on that key.
   */
  private var hashQueryParams = HashMap<String, String>()
  lateinit var cashFlowAdapter: CashFlowListAdapter

  override fun initViewModel() {
    // Injection must run first because the next line reads the lateinit factory.
    Injector.inject(this)
    viewModel = ViewModelProviders.of(this, cashFlowViewModelFactory)
      .get(CashFlowViewModel::class.java)
  }

  override fun getModelClass(): Class<CashFlowViewModel> {
    return CashFlowViewModel::class.java
  }

  override fun getLayoutId(): Int {
    return R.layout.fragment_cash_flow
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // options menu
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Clears any items already in the menu so only the cash flow actions are shown.
    menu.clear()
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.menu_cashflow, menu)

    // The cast needs the menu resource to declare InventoryActionProvider for this item; any other
    // provider or none throws.
    val inputProvider = MenuItemCompat.getActionProvider(menu.findItem(R.id.action_input)) as InventoryActionProvider
    inputProvider.apply {
      setText(getString(R.string.cashflow_action_input))
      setIcon(R.drawable.ic_cashflow_input)
      setClickListener {
        viewModel.clearError()
        titleForm = R.string.cash_flow_input_title
        // getUser runs off the main thread, so the error goes through postValue; if getUser
        // returns null the click does nothing.
        runOnWorkerThread {
          viewModel.getUser()?.let { user ->
            if (AppPreferences.isOnline()) {
              // 1 is the idConceptType passed for an input; the output action passes 2.
              showCashFlowInputDialog(titleForm, user, 1)
            } else {
              viewModel.errorMessageNew.postValue(getString(R.string.connection_error_text))
            }
          }
        }
      }
    }

    val outputProvider = MenuItemCompat.getActionProvider(menu.findItem(R.id.action_output)) as InventoryActionProvider
    outputProvider.apply {
      setText(getString(R.string.cashflow_action_output))
      setIcon(R.drawable.ic_cashflow_output)
      setClickListener {
        viewModel.clearError()
        // The title is stored on the fragment before the worker runs, so the dialog opened later
        // uses this value.
        titleForm = R.string.cash_flow_output_title
        runOnWorkerThread {
          viewModel.getUser()?.let { user ->
            if (AppPreferences.isOnline()) {
              showCashFlowInputDialog(titleForm, user, 2)
            } else {
              viewModel.errorMessageNew.postValue(getString(R.string.connection_error_text))
            }
          }
        }
      }
    }
  }

  override fun initMembers() {
    progress = LockScreenProgressDialog(requireContext())
    initializeRecyclerView()
  }

  override fun setupListeners() {
    requireView().findViewById<CheckBox>(R.id.amount_filter_checkbox).setOnCheckedChangeListener { _, isChecked ->
      val currentData = cashFlowAdapter.data
      // Always sorts ascending first, then reverses when checked; amounts 5, 1, 3 give 1, 3, 5
      // unchecked and 5, 3, 1 checked. Lists with zero or one item are left as they are.
      if (currentData.size > 1) {
        currentData.sortBy { it.amount }
      }
      if (isChecked && currentData.size > 1) {
        currentData.sortByDescending { it.amount }
      }
      // Passes a copy of the sorted list to the adapter.
      cashFlowAdapter.setData(currentData.toMutableList())
    }
  }

  override fun attachObservers() {
    // Every store emission loads the POS users for that store's storeId.
    val currentStore = viewModel.getCurrentStore()
    currentStore.observe(this, Observer {
      it?.let { trade ->
        viewModel.getEmployeePosUsers(trade.storeId)
      }
    })
    // Pushes the current, at first empty, filters before the list observer is attached.
    viewModel.setQueryParams(hashQueryParams)
    viewModel.cashFlow.observe(this, Observer<List<CashFlow>?> {
      it?.let { currentData ->
        cashFlowAdapter.setData(currentData.toMutableList())
      }
    })
    viewModel.employeePosUsers.observe(this, Observer<List<EmployeePosUsers>?> {
      displayEmployeePosUsers(it)
    })
    viewModel.getConcepts().observe(this, Observer<List<CashFlowType>?> {
      displayConceptsList(it)
    })
    viewModel.getConceptTypeList().observe(this, Observer<List<CashFlowConcept>?> {
      displayConceptsTypeList(it)
    })
    viewModel.errorMessageNew.observe(this, Observer {
      it?.let {
        // The tag lookup stops a second error dialog from stacking on one already shown.
        if (fragmentManager?.findFragmentByTag("MessageErrorDialog") == null) {
          val errorDialog = MessageErrorDialog.newInstance(it)
          // Not cancelable, so back or an outside tap does not close it.
          errorDialog.isCancelable = false
          fragmentManager?.let { fmg ->
            errorDialog.show(fmg, "MessageErrorDialog")
          }
        }
      }
    })
    viewModel.isLoading().observe(this, Observer {
      it?.let { showLoader(progress, it) }
    })
  }

  private fun initializeRecyclerView() {
    cashFlowAdapter = CashFlowListAdapter()
    val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    requireView().findViewById<RecyclerView>(R.id.cashflow_recyclerview).apply {
      this.layoutManager = layoutManager
      addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
      // Tells the RecyclerView that content changes do not change its own size.
      setHasFixedSize(true)
      adapter = cashFlowAdapter
    }
  }

  internal fun showCashFlowInputDialog(title: Int, identity: Identity, idConceptType: Int) {
    // The transaction is null when no fragment manager is attached, and then no dialog is shown.
    val ft = fragmentManager?.beginTransaction()
    val dialog = CashFlowInputDialog.newInstance(
      getString(title),
      identity.user.name,
      idConceptType
    )
    dialog.isCancelable = false
    dialog.listener = cashFlowListener
    ft?.let {
      dialog.show(it, "CashFlowInputDialog")
    }
  }

  /**
   * One listener is set on every input dialog and forwards the entered fields unchanged.
   */
  private val cashFlowListener = object : CashFlowInputDialog.Listener {
    override fun addCashFlow(cashFlow: HashMap<String, Any?>) {
      tryAddCashFlow(cashFlow)
    }
  }

  private fun tryAddCashFlow(cashFlow: HashMap<String, Any?>) {
    // Adds the device id to the dialog's map before sending it; context!! throws if the fragment
    // is detached.
    cashFlow["deviceId"] = getDeviceId(context!!)
    // Each add observes a new LiveData; only a true result resets the filters.
    viewModel.addCashFlow(cashFlow).observe(this, Observer<Boolean> {
      if (it != null && it) {
        // Clears every filter key at once and reloads with the empty map.
        hashQueryParams.clear()
        viewModel.setQueryParams(hashQueryParams)
        activity?.findViewById<Spinner>(R.id.spinner_user)?.setSelection(0)
        activity?.findViewById<Spinner>(R.id.spinner_concept_type)?.setSelection(0)
        activity?.findViewById<Spinner>(R.id.spinner_concept)?.setSelection(0)
      }
    })
  }

  private fun displayEmployeePosUsers(employeePosUsers: List<EmployeePosUsers>?) {
    // Copies the list so inserting the placeholder leaves the source list unchanged.
    val employeePosUsersList = ArrayList<EmployeePosUsers>(employeePosUsers.orEmpty())

    // Placeholder row at index 0 with posUserId -1; the listener treats any position below 1 as no
    // user filter.
    employeePosUsersList.add(0, EmployeePosUsers(posUserId = -1,
      name = getString(R.string.cashflow_select)))

    val adapter: BrioSpinnerAdapter =
        object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, employeePosUsersList) {
          override fun itemText(position: Int): String {
            // Throws if any user's name is null.
            return employeePosUsersList[position].name!!
          }
        }
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    activity?.findViewById<Spinner>(R.id.spinner_user)?.setAdapter(adapter)

    activity?.findViewById<Spinner>(R.id.spinner_user)
        ?.setOnItemSelectedListener(object : android.widget.AdapterView.OnItemSelectedListener {
          override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
            this@CashFlowFragment.hideKeyBoard()
            // When the source list is null the spinner holds only the placeholder and selections
            // change nothing.
            employeePosUsers?.let {
              // Position 0 blanks both user keys; position 3 reads employeePosUsersList[3], which
              // is employeePosUsers[2] because of the placeholder shift.
              if (position < 1) {
                hashQueryParams["UserId"] = ""
                hashQueryParams["UserType"] = ""
                viewModel.setQueryParams(hashQueryParams)
                return
              }
              hashQueryParams["UserId"] = employeePosUsersList[position].posUserId.toString()
              // UserType goes in together with UserId.
              hashQueryParams["UserType"] = employeePosUsersList[position].userType
              viewModel.setQueryParams(hashQueryParams)
            }
          }
          override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        })
  }

  private fun displayConceptsList(concepts: List<CashFlowType>?) {
    val conceptList = ArrayList<CashFlowType>(concepts.orEmpty())
    // Placeholder concept type with id -1 at index 0.
    conceptList.add(0, CashFlowType(-1, getString(R.string.cashflow_select), ""))

    val adapter: BrioSpinnerAdapter =
        object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, conceptList) {
          override fun itemText(position: Int): String {
            return conceptList[position].name
          }
        }
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    activity?.findViewById<Spinner>(R.id.spinner_concept_type)?.setAdapter(adapter)

    activity?.findViewById<Spinner>(R.id.spinner_concept_type)
        ?.setOnItemSelectedListener(object : android.widget.AdapterView.OnItemSelectedListener {
          override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
            this@CashFlowFragment.hideKeyBoard()
            concepts?.let {
              if (position < 1) {
                // Asks the view model for concepts with -1 when no type is chosen, and clears the
                // ConceptType filter.
                viewModel.getConceptsType(-1)
                hashQueryParams["ConceptType"] = ""
                viewModel.setQueryParams(hashQueryParams)
                return
              }
              // The chosen type's conceptId both loads the matching concept list for
              // spinner_concept and becomes the ConceptType filter value.
              viewModel.getConceptsType(conceptList[position].conceptId)
              hashQueryParams["ConceptType"] = conceptList[position].conceptId.toString()
              viewModel.setQueryParams(hashQueryParams)
            }
          }
          override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        })
  }

  private fun displayConceptsTypeList(conceptsType: List<CashFlowConcept>?) {
    val conceptsTypeList = ArrayList<CashFlowConcept>(conceptsType.orEmpty())
    // Placeholder concept with -1 as its first argument; it uses the form_select_option_hint label
    // rather than cashflow_select.
    conceptsTypeList.add(0, CashFlowConcept(-1, getString(R.string.form_select_option_hint),
      "", 1, "", ""))

    val adapter: BrioSpinnerAdapter =
        object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, conceptsTypeList) {
          override fun itemText(position: Int): String {
            return conceptsTypeList[position].name
          }
        }
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    activity?.findViewById<Spinner>(R.id.spinner_concept)?.setAdapter(adapter)

    activity?.findViewById<Spinner>(R.id.spinner_concept)
        ?.setOnItemSelectedListener(object : android.widget.AdapterView.OnItemSelectedListener {
          override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
            this@CashFlowFragment.hideKeyBoard()
            conceptsType?.let {
              // Position 0 clears InOutConceptId and leaves the user and concept type filters as
              // they are.
              if (position < 1) {
                hashQueryParams["InOutConceptId"] = ""
                viewModel.setQueryParams(hashQueryParams)
                return
              }
              // The filter value comes from inOutConceptId, not from the first constructor field
              // used for the placeholder.
              hashQueryParams["InOutConceptId"] = conceptsTypeList[position].inOutConceptId.toString()
              viewModel.setQueryParams(hashQueryParams)
            }
          }
          override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        })
  }
}
