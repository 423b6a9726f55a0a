/*
 * Hosts the funding section. On creation it hides the toolbar card on phones and wires both the
 * toolbar navigation icon and the back_button layout to onBackPressed. It makes toolbar_app the
 * support action bar with no title or home affordance, then loads FundingMenuFragment through
 * setFormFragment.
 */
package lat.brio.brio3.module.fundingManager

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class FundingManagerActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
    }


    override fun initMembers() {
        if (!AppPreferences.isTabletDevice()) {
            findViewById<CardView>(R.id.cardview_toolbar)?.visibility = View.GONE
        }

        findViewById<Toolbar>(R.id.top_toolbar_app)?.setNavigationOnClickListener {
            it?.let {
                onBackPressed()
            }
        }

        findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener { onBackPressed() }

        // The menu is inflated into top_toolbar_app, while toolbar_app, a separate id, becomes the
        // support action bar.
        findViewById<Toolbar>(R.id.top_toolbar_app)?.inflateMenu(R.menu.menu_global_whitout_commerce)
        setSupportActionBar(findViewById(R.id.toolbar_app))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        setFormFragment(FundingMenuFragment.newInstance(), "")
    }


    override fun getLayoutId(): Int = R.layout.activity_funding_manager


    override fun setupListeners() {
    }

    override fun attachObservers() {
    }

}
