/*
 * Runs the employee step of a setup wizard. The user fills in a form for one employee, Saripaar
 * validates it, and each valid entry goes to the WizardViewModel, which holds the list. Data flows
 * one way: the view model's employees, posRole, shifts and employeesStepError streams drive what
 * is drawn, and button clicks call back into the view model. The employees observer alone decides
 * whether the form or the list is visible, so adding or deleting an employee changes the screen
 * only when that stream emits again. The validator and the adapter are lateinit and are built in
 * onViewCreated before the observers are registered.
 */
package lat.brio.brio3.module.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import lat.brio.brio3.R
import lat.brio.brio3.data.local.PosRole
import lat.brio.brio3.data.local.Shifts
import lat.brio.brio3.data.local.wizard.Employee
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.EmailRule
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.NotEmptyRule
import lat.brio.brio3.module.validation.rules.SameValueRule
import lat.brio.brio3.module.wizard.adapter.EmployeesRegistrationAdapter
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

/**
 * The fragment is its own Saripaar ValidationListener, so validator.validate() calls back
 * onValidationSucceeded or onValidationFailed on this instance.
 */
class EmployeesRegistrationFragment : Fragment(), Validator.ValidationListener {

  private lateinit var viewModelFactory: ViewModelFactory
  private lateinit var viewModel: WizardViewModel

  private lateinit var employeesAdapter: EmployeesRegistrationAdapter
  private lateinit var validator: Validator

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    viewModelFactory = ViewModelFactory(context!!)
    // The view model is scoped to the hosting activity, so every caller that asks that activity
    // for WizardViewModel gets this same instance and its state.
    viewModel = ViewModelProviders.of(activity!!, viewModelFactory)
        .get(WizardViewModel::class.java)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    inflater.inflate(R.layout.employees_registration_fragment, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The rules look up views through requireView(), which works only once the view exists, so
    // this cannot move to onCreate.
    initializeValidatorAndValidationRules()

    requireView().findViewById<Button>(R.id.back_button).setOnClickListener {
      // Setting Unit on the activity-scoped LiveData only signals navigation; this fragment does
      // not change screens itself.
      viewModel.previousScreen.value = Unit
    }
    requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
      // Continue does not run the validator, so an open, half-filled form does not block it.
      viewModel.nextScreen.value = Unit
    }

    requireView().findViewById<TextView>(R.id.save_employee_button).setOnClickListener {
      // Errors are cleared first so that marks from an earlier failed attempt do not stay on
      // fields that are now valid; onValidationFailed marks only the fields that still fail.
      clearErrors()

      validator.validate()
    }

    requireView().findViewById<TextView>(R.id.add_another_employee_button).setOnClickListener {
      showRegistrationForm()
    }
    requireView().findViewById<TextView>(R.id.cancel_button).setOnClickListener {
      hideRegistrationFormAndResetViews()
    }

    // Must run before the employees observer is registered, because that observer calls
    // employeesAdapter.setData and the lateinit adapter would otherwise be uninitialized.
    initializeRecyclerView()

    // This is the starting state until employees first emits and the observer picks a layout.
    hideCancelButton()

    viewModel.employees.observe(viewLifecycleOwner, Observer {
      // With no employees the form is forced open and Cancel is hidden, since there would be
      // nothing left on screen if the form were dismissed.
      if (it.isEmpty()) {
        hideEmployeesList()
        showRegistrationForm()
        hideCancelButton()
      } else {
        showEmployeesList()
        // Hiding the form also clears its inputs, so after a successful add the next Add another
        // opens an empty form.
        hideRegistrationFormAndResetViews()
        employeesAdapter.setData(it.toMutableList())
        showCancelButton()
      }
    })
    viewModel.employeesStepError.observe(viewLifecycleOwner, Observer {
      if (it != null) {
        // The tag check keeps a second dialog from stacking if the error value is delivered again,
        // for example when the view is recreated. The dialog is not cancelable, so it must be
        // closed through its own controls.
        fragmentManager?.let { fragmentManager ->
          if (fragmentManager.findFragmentByTag("MessageErrorDialog") == null) {
            MessageErrorDialog.newInstance(it).apply {
              isCancelable = false
            }.show(fragmentManager, "MessageErrorDialog")
          }
        }
      }
    })

    viewModel.posRole.observe(viewLifecycleOwner, Observer {
      displayPositions(it)
    })

    viewModel.shifts.observe(viewLifecycleOwner, Observer {
      displayShifts(it)
    })
  }

  private fun displayShifts(items: List<Shifts>?) {

    // A null list becomes empty, so the spinner still gets the placeholder. For example, 3 shifts
    // give 4 entries, with the hint at index 0 and real shifts at 1 to 3.
    val toSpinnerList = items?.toMutableList() ?: listOf()
    val shifts = ArrayList(toSpinnerList)
    // Placeholder entry used as the spinner hint
    shifts.add(0, Shifts(
      -1,
      getString(R.string.form_select_option_hint)
    ))

    val adapter = object : ArrayAdapter<Shifts?>(
      requireContext(),
      R.layout.simple_spinner_item,
      shifts
    ) {

      override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        // The text is set from name because ArrayAdapter would otherwise show each item's
        // toString().
        view.text = shifts[position]?.name
        return view
      }

      override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = shifts[position]?.name
        // Turns off the scroll bar on the dropdown list that hosts these rows.
        parent.isVerticalScrollBarEnabled = false
        return view
      }
    }
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    val shiftsSpinner = requireView().findViewById<Spinner>(R.id.shifts_spinner)
    shiftsSpinner.adapter = adapter
  }


  /**
   * Works the same way as displayShifts: a hint PosRole with id -1 sits at index 0 ahead of the
   * real roles. The adapter is rebuilt on every emission, which resets the spinner's selection.
   */
  private fun displayPositions(items: List<PosRole>?) {
    val toSpinnerList = items?.toMutableList() ?: listOf()
    val jobTypes = ArrayList(toSpinnerList)
    // Placeholder entry used as the spinner hint
    jobTypes.add(0, PosRole(
      -1, getString(R.string.form_select_option_hint)
    ))

    val adapter = object : ArrayAdapter<PosRole?>(
      requireContext(),
      R.layout.simple_spinner_item,
      jobTypes
    ) {

      override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent) as TextView
        view.text = jobTypes[position]?.name
        return view
      }

      override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        view.text = jobTypes[position]?.name
        parent.isVerticalScrollBarEnabled = false
        return view
      }
    }
    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
    val positionsSpinner = requireView().findViewById<Spinner>(R.id.positions_spinner)
    positionsSpinner.adapter = adapter
  }

  /**
   * Each rule is tied to the view it checks. Email gets both a not-blank rule and a format rule,
   * and the confirmation field gets a not-empty rule plus a SameValueRule that is given the
   * password layout to compare against.
   */
  private fun initializeValidatorAndValidationRules() {
    validator = Validator(this)
    validator.setValidationListener(this)

    validator.put(
        requireView().findViewById<TextInputLayout>(R.id.name_textinputlayout),
        NotBlankRule(0, R.string.form_field_required)
    )
    validator.put(
        requireView().findViewById<Spinner>(R.id.positions_spinner),
        NoEmptySpinnerRule(1, R.string.employee_position_required)
    )
    validator.put(
        requireView().findViewById<Spinner>(R.id.shifts_spinner),
        NoEmptySpinnerRule(2, R.string.employee_shift_required)
    )
    validator.put(
        requireView().findViewById<TextInputLayout>(R.id.employee_id_textinputlayout),
        NotBlankRule(3, R.string.form_field_required)
    )
    validator.put(
        requireView().findViewById<TextInputLayout>(R.id.email_textinputlayout),
        NotBlankRule(4, R.string.form_field_required),
        EmailRule(5, R.string.form_email_invalid_format)
    )
    validator.put(
        requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout),
        NotEmptyRule(6, R.string.form_field_required)
    )
    validator.put(
        requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout),
        NotEmptyRule(7, R.string.form_field_required),
        SameValueRule(
            8,
            requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout),
            R.string.form_password_not_match
        )
    )
  }

  private fun initializeRecyclerView() {
    // Tapping a row asks the view model to delete that employee; the list on screen changes only
    // when employees emits again.
    employeesAdapter = EmployeesRegistrationAdapter(object : OnViewHolderClick<Employee> {
      override fun onItemClick(item: Employee, position: Int) {
        viewModel.deleteEmployee(item)
      }
    })

    requireView().findViewById<RecyclerView>(R.id.employees_recyclerview).run {
      layoutManager = LinearLayoutManager(this@EmployeesRegistrationFragment.context, RecyclerView.VERTICAL, false)
      // Fixed size tells RecyclerView that adapter changes do not resize the view itself, so it
      // can skip a layout pass.
      setHasFixedSize(true)
      adapter = employeesAdapter
    }
  }

  private fun showRegistrationForm() {
    requireView().findViewById<LinearLayout>(R.id.registration_form_viewgroup).visibility = View.VISIBLE
  }

  private fun hideRegistrationFormAndResetViews() {
    requireView().findViewById<LinearLayout>(R.id.registration_form_viewgroup).visibility = View.GONE

    requireView().findViewById<AppCompatEditText>(R.id.name_edittext).text?.clear()
    // Index 0 is the hint entry that displayShifts and displayPositions put first, so both
    // spinners return to "select an option".
    requireView().findViewById<Spinner>(R.id.positions_spinner).setSelection(0)
    requireView().findViewById<Spinner>(R.id.shifts_spinner).setSelection(0)
    requireView().findViewById<AppCompatEditText>(R.id.employee_id_edittext).text?.clear()
    requireView().findViewById<AppCompatEditText>(R.id.email_edittext).text?.clear()
    requireView().findViewById<AppCompatEditText>(R.id.password_edittext).text?.clear()
    requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).text?.clear()

    clearErrors()
  }

  private fun hideCancelButton() {
    requireView().findViewById<TextView>(R.id.cancel_button).visibility = View.GONE
  }

  private fun showCancelButton() {
    requireView().findViewById<TextView>(R.id.cancel_button).visibility = View.VISIBLE
  }

  private fun showEmployeesList() {
    requireView().findViewById<LinearLayout>(R.id.employees_list_viewgroup).visibility = View.VISIBLE
  }

  private fun hideEmployeesList() {
    requireView().findViewById<LinearLayout>(R.id.employees_list_viewgroup).visibility = View.GONE
  }

  override fun onValidationSucceeded() {
    clearErrors()
    viewModel.addEmployee(getEmployee())
  }

  override fun onValidationFailed(errors: MutableList<ValidationError>?) {
    // Spinners have no error text of their own, so a failing spinner shows its separate required
    // TextView, while text fields get their collated message.
    errors?.forEach { error ->
      when (val view = error.view) {
        is Spinner -> {
          when (view.id) {
            R.id.positions_spinner -> requireView().findViewById<TextView>(R.id.position_required_textview)
                .show()
            R.id.shifts_spinner -> requireView().findViewById<TextView>(R.id.shift_required_textview).show()
          }
        }
        is TextInputLayout -> {
          view.isErrorEnabled = true
          // If the fragment has no context, the error flag is still set but no message text is
          // assigned.
          context?.let { error.getCollatedErrorMessage(it) }?.also { view.error = it }
        }
      }
    }
  }

  /**
   * Called only from onValidationSucceeded. The selectedItem casts succeed for any entry,
   * including the hint, because the hint is built as a PosRole or Shifts too; keeping it out
   * depends on the NoEmptySpinnerRule checks having passed.
   */
  private fun getEmployee(): Employee {
    val employeeIdCode = requireView().findViewById<AppCompatEditText>(R.id.employee_id_edittext).text.toString()
    val employeeName = requireView().findViewById<AppCompatEditText>(R.id.name_edittext).text.toString()
    val employeeIdNumber = requireView().findViewById<AppCompatEditText>(R.id.employee_id_edittext).text.toString()
    val employeeEmail = requireView().findViewById<AppCompatEditText>(R.id.email_edittext).text.toString()
    val employeePassword = requireView().findViewById<AppCompatEditText>(R.id.password_edittext).text.toString()
    val employeePasswordConfirmation =
      requireView().findViewById<AppCompatEditText>(R.id.password_confirmation_edittext).text.toString()
    val posRole = requireView().findViewById<Spinner>(R.id.positions_spinner).selectedItem as PosRole
    val shifts = requireView().findViewById<Spinner>(R.id.shifts_spinner).selectedItem as Shifts

    return Employee(
      0,
      employeeIdCode,
      employeeName,
      0,
      0,
      0,
      employeeIdNumber,
      employeeEmail,
      employeePassword,
      employeePasswordConfirmation,
      posRole,
      shifts
    )
  }

  /**
   * Text fields are reset by turning off their error state, while the two spinner messages are
   * separate TextViews and are hidden instead.
   */
  private fun clearErrors() {
    requireView().findViewById<TextInputLayout>(R.id.name_textinputlayout).isErrorEnabled = false
    requireView().findViewById<TextView>(R.id.position_required_textview).hide()
    requireView().findViewById<TextView>(R.id.shift_required_textview).hide()
    requireView().findViewById<TextInputLayout>(R.id.employee_id_textinputlayout).isErrorEnabled = false
    requireView().findViewById<TextInputLayout>(R.id.email_textinputlayout).isErrorEnabled = false
    requireView().findViewById<TextInputLayout>(R.id.password_textinputlayout).isErrorEnabled = false
    requireView().findViewById<TextInputLayout>(R.id.password_confirmation_textinputlayout).isErrorEnabled = false
  }

  companion object {
    /**
     * Takes no arguments, because the screen gets all of its data from the activity-scoped
     * WizardViewModel.
     */
    fun newInstance(): EmployeesRegistrationFragment = EmployeesRegistrationFragment()
  }
}
