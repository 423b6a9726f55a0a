/*
 * Runs a six-step setup wizard in a pager that cannot be swiped, so the view model moves between
 * steps through LiveData events for previous, next and jump-to-position. Each page change
 * refreshes the header counter, title, description and image for that step. When the view model
 * reports the wizard complete, catalogs are synchronized and then products, and once
 * synchronization completes the task is cleared and login opens. Two lock-screen dialogs are kept
 * apart: one follows the view model's loading flag, the other the finish and synchronization flag.
 */
package lat.brio.brio3.module.wizard

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import lat.brio.brio3.R
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.access.LoginActivity
import lat.brio.brio3.widget.stepper.StepperView
import lat.brio.core.adapter.viewpager.FragmentPagerAdapter
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.noswipeableviewpager.NoSwipeableViewPager
import lat.brio.core.widget.progress.LockScreenProgressDialog

class WizardActivity : AppCompatActivity() {

    private lateinit var viewModel: WizardViewModel
    private lateinit var viewModelFactory: ViewModelFactory
    private lateinit var synchronizationProgressDialog: LockScreenProgressDialog
    private lateinit var lockScreenProgressDialog: LockScreenProgressDialog
    private lateinit var pagerAdapter: FragmentPagerAdapter
    private lateinit var titles: Array<String>
    private lateinit var descriptions: Array<String>
    /**
     * Indexed by pager position in the same order as createFragments; the titles and descriptions
     * string arrays need at least six entries too, or updateInstructions throws for later steps.
     */
    private lateinit var imagesResources: Array<Int>

    companion object {
        private const val ANIMATION_FILE_NAME = "loader_datos.json"
        // Extra key under which the caller passes a serializable Trade to this screen.
        const val TRADE_ID = "trade_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wizard)
        lockScreenProgressDialog = LockScreenProgressDialog(this)
        synchronizationProgressDialog = LockScreenProgressDialog(this, getString(R.string.wizard_progress_message))
        viewModelFactory = ViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(WizardViewModel::class.java)
        // A missing extra gives null through the safe calls, and the nullable cast lets that null
        // pass to the view model.
        val trade = intent?.extras?.getSerializable(TRADE_ID) as Trade?
        viewModel.trade.value = trade
        // The pager must exist before the total page counter is read below, and the header arrays
        // must be loaded before updateInstructions(0), because lateinit fields throw if read
        // early.
        initializeStepsPager()
        initializeInstructionsTextAndImages()
        updateInstructions(0)
        // The adapter holds the six fragments, so the total counter is formatted with 6.
        findViewById<TextView>(R.id.total_pages_textview).text = getString(R.string.wizard_page_counter_format, (findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).adapter)?.count)
        viewModel.previousScreen.observe(this, Observer { loadPreviousScreen() })
        viewModel.nextScreen.observe(this, Observer { loadNextScreen() })
        // Null values are ignored; true shows the synchronization dialog only if it is not already
        // visible, and false dismisses it.
        viewModel.finishWizard.observe(this, Observer { isFinished ->
            isFinished?.let {
                if (isFinished) {
                    if (!synchronizationProgressDialog.isShowing) {
                        synchronizationProgressDialog.show()
                    }
                } else {
                    synchronizationProgressDialog.dismiss()
                }
            }
        })
        // Completion of the wizard starts the catalog then product synchronization chain.
        viewModel.wizardComplete.observe(this, Observer { startSynchronization() })
        viewModel.synchronizationComplete.observe(this, Observer {
            navigateToLogin()
        })
        viewModel.navigateToScreenPosition.observe(this, Observer { position -> navigateToScreenPosition(position) })
        viewModel.isLoading.observe(this, Observer { isLoading ->
            if (isLoading) {
                if (!lockScreenProgressDialog.isShowing) {
                    lockScreenProgressDialog.show()
                }
            } else {
                lockScreenProgressDialog.dismiss()
            }
        })
    }

    /**
     * Back goes through a confirmation; only the accept button calls the default back handling,
     * which leaves the wizard, while cancel just closes the dialog.
     */
    override fun onBackPressed() {
        val dialog = dialog(this, {
            setTitle(getString(R.string.app_name))
            setMessage(getString(R.string.wizard_exit_confirmation))
            onPositiveButton(getString(R.string.form_button_accept)) {
                super.onBackPressed()
            }
            onNegativeButton(getString(R.string.form_button_cancel))
        }, R.style.DialogTheme)
        dialog.show()
    }

    /**
     * On the first step the previous position is -1, so the request is ignored.
     */
    private fun loadPreviousScreen() {
        with(findViewById<NoSwipeableViewPager>(R.id.steps_viewpager)) {
            val previousPosition = currentItem - 1
            if (previousPosition >= 0) {
                this@WizardActivity.findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem = previousPosition
            }
        }
    }

    /**
     * On the last step, index 5, the next position 6 is not below the count of 6, so nothing
     * happens.
     */
    private fun loadNextScreen() {
        with(findViewById<NoSwipeableViewPager>(R.id.steps_viewpager)) {
            val nextPosition = currentItem + 1
            if (nextPosition < pagerAdapter.count) {
                this@WizardActivity.findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem = nextPosition
            }
        }
    }

    /**
     * Positions outside 0 to count - 1 are ignored rather than passed to the pager.
     */
    private fun navigateToScreenPosition(position: Int) {
        if (position >= 0 && position < pagerAdapter.count) {
            findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).currentItem = position
        }
    }

    private fun initializeInstructionsTextAndImages() {
        titles = resources.getStringArray(R.array.wizard_steps_titles)
        descriptions = resources.getStringArray(R.array.wizard_steps_descriptions)
        imagesResources = arrayOf(
                R.drawable.wizard_datos_asociado_img,
                R.drawable.wizard_datos_comercio_img,
                R.drawable.wizard_crear_contrasena_img,
                R.drawable.wizard_agregar_empleados_img,
                R.drawable.wizard_datos_factura_img,
                R.drawable.wizard_datos_resumen_img
        )
    }

    private fun initializeStepsPager() {
        val stepsViewPagerFragments = createFragments()
        pagerAdapter = FragmentPagerAdapter(supportFragmentManager, stepsViewPagerFragments)
        findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).adapter = pagerAdapter
        // A limit equal to the number of pages keeps every step fragment alive, so going back and
        // forth does not recreate earlier steps.
        findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).offscreenPageLimit = stepsViewPagerFragments.size
        // The stepper is bound to the same pager so its indicator follows the current step.
        findViewById<StepperView>(R.id.stepper_view).setViewPager(findViewById(R.id.steps_viewpager))
        findViewById<NoSwipeableViewPager>(R.id.steps_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                // Method not implemented
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Method not implemented
            }

            // Pages set from code through currentItem also reach this callback, so the header
            // stays in sync on every navigation path.
            override fun onPageSelected(position: Int) {
                updateInstructions(position)
            }
        })
    }

    /**
     * List order defines each step's index, which must match the order of the header images and
     * string arrays.
     */
    private fun createFragments(): List<Fragment> {
        return listOf(
                PartnerDataFragment.newInstance(),
                StoreInformationFragment.newInstance(),
                AccountRegistrationFragment.newInstance(),
                EmployeesRegistrationFragment.newInstance(),
                BillingInformationFragment.newInstance(),
                SummaryFragment.newInstance()
        )
    }

    private fun updateInstructions(position: Int) {
        // The counter is 1-based: position 0 shows "1" and the last position, 5, shows "6".
        findViewById<TextView>(R.id.page_counter_textview).text = "${position + 1}"
        findViewById<TextView>(R.id.title_textview).text = titles[position]
        findViewById<TextView>(R.id.description_textview).text = descriptions[position]
        findViewById<ImageView>(R.id.icon_imageview).setImageResource(imagesResources[position])
    }

    private fun startSynchronization() {
        // Product synchronization starts each time the catalog LiveData emits, and every call here
        // adds another observer to a new catalog request.
        viewModel.synchronizeCatalogs().observe(this, Observer { viewModel.synchronizeProducts() })
    }

    private fun navigateToLogin() {
        // CLEAR_TASK with NEW_TASK removes this wizard and the rest of the task, so back from
        // login cannot return here.
        val loginIntent = Intent(this, LoginActivity::class.java).apply { this.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK }
        this.startActivity(loginIntent)
    }

}
