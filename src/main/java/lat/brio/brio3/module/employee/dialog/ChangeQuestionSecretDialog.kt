/*
 * Lets a user pick a secret question from a spinner and type an answer, then hands the pair to a
 * caller-supplied listener. The view model comes from the activity scope: its question list fills
 * the spinner behind a hint entry, and its error and loading streams drive an error dialog and a
 * loading overlay. Pressing add clears earlier errors and runs the Saripaar validator. Only on
 * success is the selection read, packed into a map and passed to the listener, after which the
 * dialog closes.
 */
package lat.brio.brio3.module.employee.dialog

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.employee.viewmodel.ChangeQuestionSecretDialogViewModel
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.isShow
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.widget.BrioSpinnerAdapter

class ChangeQuestionSecretDialog : BaseDialogFragmentViewModel(), Validator.ValidationListener {

    companion object {
        const val TAG = "ChangeQuestionSecretDialog"
        const val NAME = "NAME"

        /**
         * The display name is stored under NAME, which onViewCreated reads back to fill the name
         * text view; the title goes under the literal key "title".
         */
        fun newInstance(title: String, name: String): ChangeQuestionSecretDialog {
            return ChangeQuestionSecretDialog().apply {
                arguments = Bundle().apply {
                    putString(NAME, name)
                    putString("title", title)
                }
            }
        }
    }

    @Inject
    lateinit var serviceFactory: ChangeQuestionSecretDialogViewModel.Factory

    private lateinit var validator: Validator
    /**
     * Nullable because it is assigned only when an activity is present during initViewModel; every
     * later use goes through safe calls, so without one the observers and clear are skipped.
     */
    private var viewModel: ChangeQuestionSecretDialogViewModel? = null
    var listener: Listener? = null

    override fun getLayoutId() = R.layout.dialog_change_question_secret

    override fun initViewModel() {
        Injector.inject(this)
        activity?.let {
            // Obtained with the activity as owner, so the instance lives with the activity rather
            // than with this dialog.
            viewModel = ViewModelProviders.of(it, serviceFactory).get(ChangeQuestionSecretDialogViewModel::class.java)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            displayQuestionSecret(it.getString(NAME))
        }
    }

    override fun initMembers() {
        setResize(true)
        // Validation rules are bound to views found with requireView, so this step needs the
        // dialog's view to already exist.
        initializeValidatorAndValidationRules()
    }

    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.add_button).setOnClickListener(this)
    }

    override fun attachObservers() {
        viewModel?.getSecretQuestions()?.observe(this, Observer {
            displaySecretQuestion(it)
        })

        viewModel?.error?.observe(this, Observer {
            // A fragment already registered under the MessageErrorDialog tag blocks a new one, so
            // a burst of errors shows a single non-cancelable dialog.
            it?.let { errorValue ->
                fragmentManager?.findFragmentByTag("MessageErrorDialog")
                        ?: MessageErrorDialog.newInstance(errorValue).apply {
                            isCancelable = false
                            this@ChangeQuestionSecretDialog.fragmentManager?.let {
                                show(it, "MessageErrorDialog")
                            }
                        }
            }
        })

        viewModel?.isLoading?.observe(this, Observer {
            it?.let { isLoading ->
                requireView().findViewById<LinearLayout>(R.id.content_overlay).isShow(isLoading, requireView().findViewById<LottieAnimationView>(R.id.lottie_view))
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity-scoped view model is not cleared by the framework when this dialog goes
        // away, so clear is called here explicitly.
        viewModel?.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Either the cancel button id of this module or the one of the core library dismisses
            // without returning a result.
            R.id.cancel_button, lat.brio.hvarcore.R.id.cancel_button -> dismiss()
            R.id.add_button -> tryAddQuestionSecret()
        }
    }

    fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)
        // The answer layout must not be blank and the spinner must not be empty; each rule names
        // the string resource used as its message.
        validator.put(
                requireView().findViewById<TextInputLayout>(R.id.question_secret_response_textinputlayout),
                NotBlankRule(0, R.string.form_field_required)
        )
        validator.put(
                requireView().findViewById<Spinner>(R.id.spinner_question_secret),
                NoEmptySpinnerRule(0, R.string.secret_question_required)
        )
    }

    private fun tryAddQuestionSecret() {
        clearErrors()
        validator.validate()
    }

    /**
     * Both error indicators are reset before each validation, so a field fixed since the last
     * attempt stops showing its message.
     */
    private fun clearErrors() {
        requireView().findViewById<TextInputLayout>(R.id.question_secret_response_textinputlayout).apply {
            isErrorEnabled = false
        }
        requireView().findViewById<TextView>(R.id.question_secret_required_textview).visibility = View.GONE
    }

    private fun displayQuestionSecret(name: String?) {
        requireView().findViewById<TextView>(R.id.user_question_secret_textview).text = name
    }


    private fun displaySecretQuestion(it: List<SecretQuestion>?) {
        // A null list becomes empty, so the spinner still receives the hint entry alone. Example:
        // three questions from the view model give four rows, with position 0 being the hint whose
        // id is -1.
        val shift = it.orEmpty().toMutableList()
        val shifts = ArrayList(shift)
        // Leading hint entry shown before a question is chosen
        shifts.add(0, SecretQuestion(-1, getString(R.string.form_select_option_hint)))

        val adapter = object : BrioSpinnerAdapter(context!!, R.layout.simple_spinner_item, shifts) {
            // Labels are read from the same list handed to the adapter, so position 0 shows the
            // hint text and later positions line up with their questions.
            override fun itemText(position: Int): String {
                return shifts.get(position).question
            }
        }

        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.spinner_question_secret).adapter = adapter

        requireView().findViewById<Spinner>(R.id.spinner_question_secret).onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }

                    override fun onItemSelected(
                            parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Choosing any entry hides the soft keyboard, which the answer field may
                        // have left open.
                        this@ChangeQuestionSecretDialog.hideKeyBoard()
                    }
                }
    }


    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        errors?.forEach { validationError ->
            val view = validationError.view
            // Text layouts get the collated message inline; the spinner has no error slot, so a
            // separate text view is shown instead.
            if (view is TextInputLayout) {
                with(view) {
                    isErrorEnabled = true
                    error = validationError.getCollatedErrorMessage(this@ChangeQuestionSecretDialog.context)
                }
            } else if (view is Spinner) {
                when (view.id) {
                    R.id.spinner_question_secret -> {
                        requireView().findViewById<TextView>(R.id.question_secret_required_textview).show()
                    }
                }
            }
        }
    }

    override fun onValidationSucceeded() {
        clearErrors()
        // The adapter was built from SecretQuestion items, so the selected item is cast back to
        // that type to read its id.
        val question: SecretQuestion = requireView().findViewById<Spinner>(R.id.spinner_question_secret).selectedItem as SecretQuestion
        listener?.changeQuestionSecret(hashMapOf<String, Any?>().apply {
            put("SecretQuestionId", question.secretQuestionId)
            // The answer stored is the EditText's text as returned, under the Any? value type of
            // the map.
            put("Answer", requireView().findViewById<AppCompatEditText>(R.id.question_secret_edittext).text)
        })
        dismiss()
    }

    /**
     * The caller must assign listener before the user confirms; if it is null, confirming still
     * dismisses but the map goes nowhere.
     */
    interface Listener {
        fun changeQuestionSecret(hashQuestion: HashMap<String, Any?>)
    }
}
