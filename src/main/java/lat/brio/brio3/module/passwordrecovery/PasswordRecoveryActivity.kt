/*
 * Runs password recovery as a series of fragments in a pager that cannot be swiped, so pages
 * change only when the view model emits nextScreen or previousScreen. When a page is selected, the
 * title and description views show the entry at that index in two string-array resources. The view
 * model's loading, error, completion and cancel signals drive a lock-screen progress dialog, error
 * messages, a success dialog and closing the activity. Tablets get two pages and a completion
 * dialog; other devices get a third page and can go back.
 */
package lat.brio.brio3.module.passwordrecovery

import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import lat.brio.brio3.R
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.navigateToNextScreen
import lat.brio.brio3.module.ext.navigateToPreviousScreen
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.core.adapter.viewpager.FragmentPagerAdapter
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import lat.brio.core.widget.progress.LockScreenProgressDialog

class PasswordRecoveryActivity : ViewModelActivity<PasswordRecoveryViewModel>() {
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    private lateinit var titles: Array<String>
    private lateinit var descriptions: Array<String>

    override fun getModelClass(): Class<PasswordRecoveryViewModel> =
            PasswordRecoveryViewModel::class.java

    override fun getLayoutId(): Int =
        R.layout.activity_password_recovery

    /**
     * The pager is built first, and the string arrays must be loaded before updateInstructions(0)
     * reads them, or the lateinit access throws.
     */
    override fun initMembers() {
        lockScreenProgressDialog = LockScreenProgressDialog(this)

        initializeStepsPager()
        initializeInstructionsTextAndImages()
        updateInstructions(0)
    }

    override fun setupListeners() {}

    override fun attachObservers() {
        getViewModel().error.observe(this, Observer {
            // Tablets show the error as a short toast; other devices show a custom error dialog. A
            // null error passes a null message to either.
            if (AppPreferences.isTabletDevice()) {
                Toast.makeText(this, it?.message, Toast.LENGTH_SHORT).show()
            } else {
                AlertDialogCustomLayout().createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, this, it?.message).show()
            }
        })

        getViewModel().nextScreen.observe(this, Observer {
            findViewById<NoSwipeableViewPager>(R.id.steps_viewpager)
                    ?.navigateToNextScreen()
        })

        getViewModel().resetPasswordComplete.observe(this, Observer { displayResetPasswordSuccessAlert() })

        // Null values are ignored. The isShowing check stops the dialog from being shown a second
        // time when true arrives twice.
        getViewModel().isLoading.observe(this, Observer {
            if (it != null) {
                if (it) {
                    if (!lockScreenProgressDialog.isShowing) lockScreenProgressDialog.show()
                } else lockScreenProgressDialog.dismiss()
            }
        })

        getViewModel().cancel.observe(this, Observer { finish() })

        // Back navigation is wired only on non-tablets, so on tablets previousScreen events have
        // no effect here.
        if (!AppPreferences.isTabletDevice()) {
            getViewModel().previousScreen.observe(this, Observer { findViewById<NoSwipeableViewPager>(R.id.steps_viewpager)
                    ?.navigateToPreviousScreen() })
        }
    }

    /**
     * The position indexes both arrays directly. For example, the third phone page (position 2)
     * needs at least three entries in each array, or the lookup throws.
     */
    private fun updateInstructions(position: Int) {
        findViewById<TextView?>(R.id.title_textview)?.apply {
            text = titles[position]
        }
        findViewById<TextView?>(R.id.description_textview)?.apply {
            text = descriptions[position]
        }
    }

    private fun initializeInstructionsTextAndImages() {
        titles = resources.getStringArray(R.array.password_recovery_titles)
        descriptions = resources.getStringArray(R.array.password_recovery_descriptions)
    }

    private fun initializeStepsPager() {
        val fragments = createFragments()
        pagerAdapter = supportFragmentManager.let { FragmentPagerAdapter(it, fragments) }

        findViewById<NoSwipeableViewPager?>(R.id.steps_viewpager)?.adapter = pagerAdapter
        // Setting the limit to the page count (2 or 3) keeps every step fragment alive, so a
        // step's entered state survives moving between pages.
        findViewById<NoSwipeableViewPager>(R.id.steps_viewpager)?.offscreenPageLimit = fragments.size
        findViewById<NoSwipeableViewPager?>(R.id.steps_viewpager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) = updateInstructions(position)
        })
    }

    /**
     * FinishRecoveryFragment is added only on non-tablets. This page count sets the offscreen
     * limit and the indexes that updateInstructions uses.
     */
    private fun createFragments(): List<Fragment> =
            if (AppPreferences.isTabletDevice())
                listOf(PasswordRecoveryFragment.newInstance(),
                        UpdatePasswordFragment.newInstance())
            else
                listOf(PasswordRecoveryFragment.newInstance(),
                        UpdatePasswordFragment.newInstance(),
                        FinishRecoveryFragment.newInstance())


    /**
     * Only tablets get a dialog here; on other devices this method shows nothing. Accepting the
     * dialog finishes the activity.
     */
    private fun displayResetPasswordSuccessAlert() {
        if (AppPreferences.isTabletDevice()){
            dialog({
                setTitle(this@PasswordRecoveryActivity.getString(R.string.app_name))
                setMessage(this@PasswordRecoveryActivity.getString(R.string.update_password_success))
                onPositiveButton(this@PasswordRecoveryActivity.getString(R.string.form_button_accept)) {
                    finish()
                }
            }, R.style.DialogTheme).show()
        }
    }

    /**
     * On non-tablets, any touch while a view has focus hides the keyboard and calls hideSystemUI.
     * The event is then always dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice()) {
            currentFocus?.let {
                hideKeyBoard(this)
                hideSystemUI()
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
