/*
 * Runs a terminal-kit request as a numbered step flow, either starting with an information screen
 * or going straight to a four-page view pager. The field actualView holds the current step, and a
 * pager page is one less than its step. The continue button raises a validate flag on the view
 * model for steps 1 to 3, and the nextView observer then moves the pager forward. onBackPressed
 * moves it back by the same step sizes. Both directions skip the second registration page when the
 * view model's notRequiredOtherAddress is set.
 */
package lat.brio.brio3.module.payment

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import lat.brio.brio3.R
import lat.brio.brio3.data.local.commercialoffers.KitRequest
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.addFragmentSafelyBackStack
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.adapter.viewpager.FragmentPagerAdapter
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import lat.brio.core.widget.progress.LockScreenProgressDialog

class TerminalRequestActivity : ViewModelActivity<RequestTerminalViewModel>() {

    private val errorDialog = AlertDialogCustomLayout()
    private var terminalPrice: String? = null
    private var kitType: Int = 0
    private var typeView: Int = 0
    /**
     * Step counter: 0 means the information fragment is showing, 1 to 4 match pager pages 0 to 3,
     * and 4 is the last page, where continue closes the screen.
     */
    private var actualView: Int = 0
    private lateinit var progress: LockScreenProgressDialog
    var hasDongle = false

    companion object {
        const val PRICE_TERMINAL = "price_terminal"
        const val KIT_TYPE = "kit_type"
        const val TYPE_VIEW = "type_view"
        const val HAS_DONGLE = "has_dongle"
    }

    override fun getModelClass(): Class<RequestTerminalViewModel> {
        return RequestTerminalViewModel::class.java
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)

        if (arguments.containsKey(PRICE_TERMINAL)) {
            // The cast to String fails if the bundle maps this key to a null string.
            terminalPrice = arguments.getString(PRICE_TERMINAL) as String
        }

        if (arguments.containsKey(KIT_TYPE)) {
            kitType = arguments.getInt(KIT_TYPE)
        }

        if (arguments.containsKey(TYPE_VIEW)) {
            typeView = arguments.getInt(TYPE_VIEW)
        }

        if (arguments.containsKey(HAS_DONGLE)) {
            hasDongle = arguments.getBoolean(HAS_DONGLE)
        }

    }

    override fun initMembers() {
        // The information fragment is shown first only when a price was passed and hasDongle is
        // false; every other case opens the pager at step 1.
        terminalPrice?.let {
            if (!hasDongle) {
                replaceFragment(
                    "InformationTerminalFragment",
                    InformationTerminalFragment.newInstance(it)
                )
            } else {
                getVisibilityViewPager()
            }
        } ?: getVisibilityViewPager()

        initializePager()
        progress = LockScreenProgressDialog(this)
        this.hideKeyBoard()
        hideSystemUI()
        hideNavigationBar()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_terminal_request
    }

    private fun generateKitTypeForRequest() {
        val kitRequest = KitRequest()
        kitRequest.kitTypeId = kitType
        kitRequest.storeId = viewModel.currentStore.value?.storeId!!
        kitRequest.cost = terminalPrice?.toDouble() ?: 0.0
        kitRequest.userId = viewModel.currentProfile.value?.posUserId!!
        kitRequest.status = 1
        kitRequest.kitRequestId = 0
        kitRequest.addresses = ""
        kitRequest.caseNumberSalesForce = ""
        kitRequest.comments = ""
        kitRequest.description = ""
        kitRequest.subject = ""
        SingletonKitRequest.getInstance().requestType.kitRequest = kitRequest
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked, and super is called only when that permission
        // was refused or no result came back.
        if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == DocumentationTerminalFragment.CAMERA_PERMISSION_CODE) {
                // A camera grant is passed to the documentation page through this view model flag.
                viewModel.requestCamera.value = true
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On phones, while a view has focus, every touch hides the keyboard and the system UI; the
        // touch is still passed on.
        if (!AppPreferences.isTabletDevice && currentFocus != null) {
            this.hideKeyBoard()
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun setupListeners() {


        findViewById<ImageView>(R.id.back_btn).setOnClickListener{
            onBackPressed()
        }

        findViewById<Button>(R.id.button_cancel).setOnClickListener{
            findViewById<ImageView>(R.id.back_btn).callOnClick()
        }

        findViewById<Button>(R.id.button_continue).setOnClickListener {

            // Steps 1 to 3 do not move the pager here; they only set a view model flag, and the
            // move happens when nextView fires.
            when(actualView) {
                0 -> {
                    getVisibilityViewPager()
                }
                1 -> {
                    viewModel.validateFirstView.value = true
                }
                2 -> {
                    viewModel.validateSecondView.value = true
                }
                3 -> {
                    viewModel.validateThirdView.value = true
                }
                4 -> {
                    finish()
                }
            }
        }

    }

    override fun onBackPressed() {
        // Steps back by one, or by two from step 3 when the other-address page was skipped on the
        // way forward. For example, from page 2 at step 3 it goes to page 0 at step 1.
        var increment = 1
        when(actualView) {
            3 -> {
                if (viewModel.notRequiredOtherAddress)
                    increment = 2
            }
            // For steps 0, 1 and 4, finish() is requested, and the pager and counter changes below
            // still run.
            4 -> finish()
            1 -> finish()
            0 -> finish()
        }
        findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager).setCurrentItem(
            findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager).currentItem - increment, true)

        // The cancel button shows only on page 2, the documentation page.
        if ((findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager)).currentItem == 2) {
            findViewById<Button>(R.id.button_cancel).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.button_cancel).visibility = View.GONE
        }

        actualView -= increment
    }

    /**
     * Hides the fragment container, shows the header and the pager, and sets the counter to step
     * 1, which matches pager page 0.
     */
    private fun getVisibilityViewPager() {
        findViewById<ConstraintLayout>(R.id.container_header).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fragment_container).visibility = View.GONE
        findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager).visibility = View.VISIBLE
        findViewById<Button>(R.id.button_continue).background = ContextCompat.getDrawable(this, R.drawable.button_rounded_card_payment_mobile)
        actualView = 1
    }

    override fun attachObservers() {
        viewModel.getAllBusinessTurn()
        // The type is copied to the view model here, because the profile observer below reads it
        // from there.
        viewModel.typeView = typeView
        viewModel.isLoading.observe(this) { isLoading ->
            isLoading?.let { progress.showLoader(it) }
        }

        viewModel.currentProfile.observe(this) {
            if (it != null) {
                // Type 0 builds a new kit request locally, and any other type asks the view model
                // for the existing request type.
                when (viewModel.typeView) {
                    0 -> {
                        generateKitTypeForRequest()
                    }
                    else -> {
                        viewModel.getActualRequestType()
                    }
                }
            }
        }


        viewModel.error.observe(this) {
            errorDialog.createDialog(
                AlertDialogCustomLayout.TypeCustomAlert.ERRORSERVICES, this,  it?.message)
                .show()
        }

        viewModel.nextView.observe(this) {
            // Leaving step 3 means the request was sent, so the header and the continue button
            // switch to their success and back-to-home texts.
            if (actualView == 3) {
                findViewById<TextView>(R.id.title_payment).text = getString(R.string.with_order_text)
                findViewById<TextView>(R.id.subtitle_payment).text = getString(R.string.success_request_text)
                findViewById<Button>(R.id.button_continue).text = getString(R.string.back_to_home_text)
            }

            // From step 1 with no other address needed, the second registration page is skipped.
            // For example, page 0 at step 1 goes to page 2 at step 3.
            val increment = if (actualView == 1 && viewModel.notRequiredOtherAddress)
                2
            else
                1

            // At step 0 the pager is hidden, so only the counter and the cancel button change.
            if (actualView != 0) {
                findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager).setCurrentItem(
                    findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager).currentItem + increment, true)
            }

            if ((findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager)).currentItem == 2) {
                findViewById<Button>(R.id.button_cancel).visibility = View.VISIBLE
            } else {
                findViewById<Button>(R.id.button_cancel).visibility = View.GONE
            }
            actualView += increment
        }

    }

    private fun addFragment(tag: String, fragment: Fragment) {
        addFragmentSafelyBackStack(fragment, tag, containerViewId = R.id.fragment_container)
    }

    private fun replaceFragment(tag: String, fragment: Fragment) {
        replaceFragmentSafely(fragment, tag, containerViewId = R.id.fragment_container)
    }

    private fun initializePager() {
        val fragments = loadFragments()
        val adapter = FragmentPagerAdapter(supportFragmentManager,
            fragments)
        findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager).adapter = adapter
        // The offscreen limit equals the page count, so all four pages stay alive and keep their
        // entered data while the user moves between them.
        findViewById<NoSwipeableViewPager>(R.id.request_terminal_viewpager).offscreenPageLimit = fragments.size
    }

    /**
     * Page order is fixed, and the step numbers above depend on it: registration, registration
     * with the flag set to true, documentation, then finish.
     */
    private fun loadFragments() : List<Fragment> {
        return listOf(
            TerminalRegistrationFragment.newInstance(false),
            TerminalRegistrationFragment.newInstance(true),
            DocumentationTerminalFragment.newInstance(),
            FinishRequestTerminalFragment.newInstance()
        )
    }

}
