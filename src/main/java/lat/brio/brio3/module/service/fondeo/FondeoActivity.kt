/*
 * Hosts the funding screen: it reads a boolean ticket flag from launch extras built by
 * provideExtras, sets up the toolbar, and adds FondeoFragment to main_fragment_container when the
 * flag is false. The flag has to be read before setupFragment runs, because it decides which
 * fragment is chosen. The toolbar's home button behaves like the back key.
 */
package lat.brio.brio3.module.service.fondeo

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.addFragmentSafely
import lat.brio.core.module.BaseActivity

class FondeoActivity : BaseActivity() {

    companion object {
        /**
         * The Bundle key is shared by provideExtras and onRestoreExtras.
         */
        const val FONDEO_TICKET = "fondeo_ticket"

        /**
         * Provides the domain to create an instance of [FondeoActivity].
         *
         * @param ticket true if will be requested the ticket from service comapnies or else.
         *
         * @return the bundle to initialise the [FondeoActivity].
         */
        fun provideExtras(ticket: Boolean): Bundle = Bundle().apply {
            putBoolean(FONDEO_TICKET, ticket)
        }
    }

    private var ticket = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById can find the toolbar and before a fragment is
        // placed into its container.
        setContentView(layoutId)
        intent?.extras?.apply { onRestoreExtras(this) }
        setupToolbar(findViewById<Toolbar>(R.id.toolbar_app))
        setupFragment()
    }

    override fun attachObservers() = Unit

    override fun initMembers() = Unit

    override fun setupListeners() = Unit

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow acts like the back key, and super still runs afterwards.
        if(item?.itemId == android.R.id.home)
            onBackPressed()

        return super.onOptionsItemSelected((item))
    }

    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)

        // When the key is absent, ticket keeps its default value of false.
        if (arguments.containsKey(FONDEO_TICKET))
            ticket = arguments.getBoolean(FONDEO_TICKET)
    }

    override fun getLayoutId(): Int = R.layout.activity_fondeo

    private fun setupFragment() {
        var targetFragment: Fragment? = null
        var targetFragmentTag: String? = null

        if(ticket) {
        } else {
            targetFragment = FondeoFragment.newInstance()
            targetFragmentTag = "FondeoFragment"
        }

        // Nothing is added unless both a fragment and its tag were chosen.
        if( targetFragment != null &&  targetFragmentTag != null)
            addFragmentSafely(targetFragment, targetFragmentTag, false, R.id.main_fragment_container)
    }
}
