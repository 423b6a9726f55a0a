/*
 * Runs the insurance flow: it reads a serialized ServiceCompany from the intent extras, shows
 * InsuranceFragment in fragment_container, and swaps in InsuranceDetailFragment when a card is
 * accepted. The fragment field always holds the fragment currently shown, and onBackPressed uses
 * it to choose between leaving the activity and returning to card entry. After recreation it keeps
 * the fragment that the FragmentManager restored instead of adding a new one.
 */
package lat.brio.brio3.module.service.insurance

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import lat.brio.brio3.R
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.core.module.BaseActivity
import lat.brio.core.module.BaseFragment

class InsuranceActivity : BaseActivity() {

    private lateinit var serviceCompany: ServiceCompany
    private lateinit var fragment: BaseFragment

    override fun getLayoutId() = R.layout.activity_insurance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        intent?.extras?.let {
            onRestoreExtras(it)
        }
        val toolbar = findViewById<Toolbar>(R.id.toolbar_app)
        setupToolbar(toolbar)
        // A non-null savedInstanceState means the framework has already re-attached the previous
        // fragment, so adding another would put two fragments in the container.
        val restored = savedInstanceState?.let {
            supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment
        }
        if (restored != null) fragment = restored else setupFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            when (item.itemId) {
                // The toolbar's home button goes through onBackPressed, so it follows the same
                // detail-to-entry rule as the system back key.
                android.R.id.home -> {
                    onBackPressed()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun attachObservers() {
    }


    override fun initMembers() {
        // nothing for now.
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        // The non-null cast throws if the extra is missing, so callers must start this activity
        // with the bundle from provideExtras.
        serviceCompany = arguments.getSerializable(SERVICE_COMPANY) as ServiceCompany
    }

    override fun setupListeners() {
        // nothing for now.
    }

    /**
     * Passing fromBack as true replaces the detail screen with a fresh entry fragment; the default
     * false adds the first fragment to the empty container.
     */
    private fun setupFragment(fromBack: Boolean = false) {
        fragment = InsuranceFragment.newInstance()

        when (fromBack) {
            true -> replaceFragmentSafely(fragment, "InsuranceFragment", containerViewId = R.id.fragment_container)
            false -> addFragmentSafely(fragment, "InsuranceFragment", containerViewId = R.id.fragment_container)
        }
    }

    private fun backToInsurance() {
        setupFragment(true)
    }

    /**
     * Called by InsuranceFragment with the folio of a valid card, together with the company read
     * from the extras; reassigning fragment keeps onBackPressed in step with the screen.
     */
    fun navigateToInsuranceDetail(folio: String) {
        fragment = InsuranceDetailFragment.newInstance(folio, serviceCompany)
        replaceFragmentSafely(fragment, "InsuranceDetailFragment", containerViewId = R.id.fragment_container)
    }

    /**
     * From the detail screen this rebuilds the entry fragment instead of popping a back stack; any
     * other fragment type makes back do nothing.
     */
    override fun onBackPressed() {
        when (fragment) {
            is InsuranceFragment -> {
                super.onBackPressed()
            }
            is InsuranceDetailFragment -> {
                backToInsurance()
            }
        }
    }

    companion object {
        private const val SERVICE_COMPANY = "service_company"

        /**
         * Stores the company under the same key that onRestoreExtras reads.
         */
        fun provideExtras(serviceCompany: ServiceCompany): Bundle {
            return Bundle().apply {
                putSerializable(SERVICE_COMPANY, serviceCompany)
            }
        }
    }

}
