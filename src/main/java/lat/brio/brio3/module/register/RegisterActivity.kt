/*
 * Hosts the registration flow: it reads the launch extras to decide how to build the form screen,
 * then swaps between the form and the terms-and-conditions screen in R.id.form_container. Both
 * fragments receive this activity as their RegisterFragmentListener when they attach. They call
 * back into it to move forward or back, show progress, open the privacy dialog, cancel, or go on
 * to login. The fragments are found again by their string tags, so the tags used when adding them
 * must match the lookups in onBackFragment and onCreateAccount.
 */
package lat.brio.brio3.module.register

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent

import androidx.fragment.app.Fragment

import lat.brio.brio3.R
import lat.brio.brio3.data.local.acdigital.AcDigitalDataUser
import lat.brio.brio3.data.local.user.Credentials
import lat.brio.brio3.module.BaseActivity
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.module.BaseFragment
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

class RegisterActivity : BaseActivity(), RegisterFragmentListener {

    private var fragment: BaseFragment? = null

    /**
     * Created in initMembers; because the property is lateinit, any showProgressDialog call before
     * that throws.
     */
    private lateinit var progress: LockScreenProgressDialog

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun initMembers() {
        progress = LockScreenProgressDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)

        // Each key is checked on its own, so extras that carry both this key and PARTNER_DATA set
        // the form fragment twice, with the partner version last.
        if (arguments.containsKey(IS_NORMAL_LOGIN)) {
            setFormFragment(RegisterFormFragment.newInstance(), "RegisterFormFragment")
        }

        if (arguments.containsKey(PARTNER_DATA)) {
            // The cast fails if the value stored under the key is null or of another type.
            val partnerData = arguments.getSerializable(PARTNER_DATA) as AcDigitalDataUser

            // Credentials take priority over a token when both are present; partner data with
            // neither sets no fragment at all.
            if (arguments.containsKey(PARTNER_CREDENTIALS)) {
                val partnerCredentials = arguments.getSerializable(PARTNER_CREDENTIALS) as Credentials
                setFormFragment(
                    RegisterFormFragment.newInstance(
                        userData = partnerData,
                        acDigitalCreds = partnerCredentials
                    ), "RegisterFormFragment"
                )
            } else if (arguments.containsKey(PARTNER_TOKEN)) {
                val acDigitalToken = arguments.getString(PARTNER_TOKEN)
                setFormFragment(
                    RegisterFormFragment.newInstance(
                        userData = partnerData,
                        acDigitalToken = acDigitalToken
                    ), "RegisterFormFragment"
                )
            }
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        // Fragments of any other type get no listener.
        when(fragment) {
            is RegisterFormFragment -> fragment.setInterface(this)
            is RegisterTermsAndConditionsFragment -> fragment.setInterface(this)
        }
    }

    override fun nextFragment() {
        addFragmentSafely(
            fragment = RegisterTermsAndConditionsFragment(),
            tag = "RegisterTermsAndConditionsFragment",
            layoutContainer = R.id.form_container
        )
    }

    override fun onBackFragment() {
        // If no form fragment is registered under that tag, going back does nothing.
        supportFragmentManager.findFragmentByTag("RegisterFormFragment")?.let {
            replaceFragmentSafely(
                fragment = it,
                tag = "RegisterFormFragment",
                layoutContainer = R.id.form_container
            )
        }
    }

    override fun onCreateAccount() {
        // The cast throws if nothing is found under the tag, so this relies on the form fragment
        // having been added earlier.
        val fragment = supportFragmentManager.findFragmentByTag("RegisterFormFragment") as RegisterFormFragment
        fragment.createAccount()
    }

    override fun showProgressDialog(isLoading: Boolean) {
        if (isLoading) {
            // Skips show when the dialog is already visible, so repeated true calls do not stack
            // it; false always dismisses.
            if (!progress.isShowing) {
                progress.show()
            }
        } else {
            progress.dismiss()
        }
    }

    override fun showTermsAndConditionsDialog() {
        dialog({
            title = getString(R.string.privacy_policy_header_title)
            message = getString(R.string.privacy_policy_header_message)
            onPositiveButton(getString(R.string.form_button_accept)) {}
        }, R.style.DialogTheme).show()
    }

    override fun showLoginActivity() {
        // Waits 3000 ms on the calling thread's looper, then opens login and finishes this
        // activity so that back does not return to registration.
        Handler().postDelayed({
            val i = Intent(this, LoginActivity::class.java)
            startActivity(i)
            finish()
        }, 3000)
    }

    override fun attachObservers() {}
    override fun setupListeners() {}

    override fun onCancel() {
        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On non-tablet devices, every touch while any view holds focus hides the soft keyboard
        // and the system UI; the event is still passed on unchanged.
        if (!AppPreferences.isTabletDevice()) {
            if (currentFocus != null){
                hideKeyBoard(this)
                hideSystemUI()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        /**
         * Extra keys read in onRestoreExtras to choose the form variant.
         */
        const val PARTNER_DATA = "partner_data"
        const val PARTNER_TOKEN = "partner_token"
        const val PARTNER_CREDENTIALS = "partner_credentials"
        const val IS_NORMAL_LOGIN = "is_normal_login"
    }
}
