/*
 * Runs the terms-and-conditions step of sign-up. It restyles the title, asks
 * PrivacyPolicyViewModel for the terms of the stored country and shows them as HTML. The sign-up
 * button acts only while the policy checkbox is ticked. Clicks, the loading flag and account
 * creation go out through RegisterFragmentListener, so setInterface must be called before any of
 * these callbacks fire. View-model errors are shown as an error alert.
 */
package lat.brio.brio3.module.register

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer

import lat.brio.brio3.R
import lat.brio.brio3.module.ViewModelFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.policy.PrivacyPolicyViewModel
import lat.brio.brio3.utils.AlertDialogCustomLayout

class RegisterTermsAndConditionsFragment : ViewModelFragment<PrivacyPolicyViewModel>() {

    /**
     * Late-initialised: reading it before setInterface throws
     * UninitializedPropertyAccessException, and every click handler and the loading observer read
     * it.
     */
    lateinit var fragmentListener: RegisterFragmentListener

    /**
     * El id del país hardcodeado (default) para Mexico, la idea es devolver esto en caso de que el id
     * del país sea 1 (México)
     */
    private var defaultIdMexico = 6

    fun setInterface(fragmentListener: RegisterFragmentListener) {
        this.fragmentListener = fragmentListener
    }

    companion object {
        const val TAG = "RegisterTermsAndConditionsFragment"

        fun newInstance() = RegisterTermsAndConditionsFragment()
    }

    override fun getLayoutId() = R.layout.fragment_terms_and_conditions

    override fun getModelClass() = PrivacyPolicyViewModel::class.java

    override fun initMembers() {

        // The first 9 characters of the title use the regular font
        val boldText = SpannableStringBuilder(requireView().findViewById<TextView>(R.id.register_title).text)
        // The span covers indexes 0 to 9, so the title text needs at least 9 characters or setSpan
        // throws; activity!! also throws if the fragment is detached.
        boldText.setSpan(
            ResourcesCompat.getFont(activity!!, R.font.sfuidisplayregular), 0, 9,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Writing the builder back is what puts the span on screen; the span on the copy alone
        // changes nothing.
        requireView().findViewById<TextView>(R.id.register_title).text = boldText

    }

    override fun setupListeners() {
        requireView().findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            fragmentListener.onBackFragment()
        }

        // The checkbox drives both look and state: ticked gives alpha 1.0 and an enabled button,
        // unticked gives alpha 0.5 and a disabled one.
        requireView().findViewById<AppCompatCheckBox>(R.id.checkbox_policy)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<Button>(R.id.signup_btn).alpha = 1.0f
                } else {
                    requireView().findViewById<Button>(R.id.signup_btn).alpha = 0.5f
                }
                requireView().findViewById<Button>(R.id.signup_btn).isEnabled = isChecked
            }

        requireView().findViewById<Button>(R.id.signup_btn).setOnClickListener {
            if (requireView().findViewById<AppCompatCheckBox>(R.id.checkbox_policy).isChecked) {
                // Disabled before onCreateAccount so a second tap cannot start a second account
                // creation; only toggling the checkbox enables it again.
                requireView().findViewById<Button>(R.id.signup_btn)?.isEnabled = false
                fragmentListener.onCreateAccount()
            } else {
                fragmentListener.showTermsAndConditionsDialog()
            }
        }

        requireView().findViewById<Button>(R.id.cancel_btn).setOnClickListener {
            fragmentListener.onCancel()
        }

    }

    override fun attachObservers() {

        // Country id 1 is swapped for defaultIdMexico before the request, e.g. a stored 1 asks for
        // the terms of country 6, while a stored 3 is sent unchanged.
        val idCountry = if (AppPreferences.countryId == 1) {
            defaultIdMexico
        } else {
            AppPreferences.countryId
        }

        viewModel.mobileTermsAndConditions(countryId = idCountry)
            .observe(this, Observer {
                // A null result becomes empty text before HTML parsing.
                requireView().findViewById<TextView>(R.id.terms_and_conditions_tv)
                    .setText(HtmlCompat.fromHtml((it?.text ?: "").toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
            })

        // Null emissions are ignored; true and false are passed on to show or hide the progress
        // dialog.
        viewModel.isLoading.observe(this, Observer {
            it?.let { isShow -> fragmentListener.showProgressDialog(isShow) }
        })

        // A null message is skipped, and the alert is only built while the fragment has a context,
        // so an error arriving after detach is dropped.
        viewModel.error.observe(this, Observer {
            it?.let { errorMessage ->
                context?.let { context ->
                    AlertDialogCustomLayout().createDialog(
                        AlertDialogCustomLayout.TypeCustomAlert.ERROR,
                        context = context,
                        text = errorMessage
                    ).show()
                }
            }
        })

    }

}
