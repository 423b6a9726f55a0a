package lat.brio.brio3.module.register

/**
 * This interface helps to establish a comunication between RegisterActivity,
 * RegisterFormFragment and RegisterTermsAndConditionsFragment.
 *
 */
interface RegisterFragmentListener {
    @Suppress("unused")
    fun nextFragment()
    fun onBackFragment()
    fun onCancel()
    @Suppress("unused")
    fun onCreateAccount()
    /**
     * In RegisterActivity, true shows the progress once, and false dismisses it.
     */
    fun showProgressDialog(isLoading: Boolean)
    @Suppress("unused")
    fun showTermsAndConditionsDialog()
    @Suppress("unused")
    fun showLoginActivity()
}
