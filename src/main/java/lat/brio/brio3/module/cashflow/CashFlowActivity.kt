/*
 * Hosts the cash flow screen: it wires two toolbars and then places a CashFlowFragment as the form
 * content. The top toolbar handles back navigation and the global menu, while a second toolbar
 * becomes the support action bar with its title and home icon hidden.
 */
package lat.brio.brio3.module.cashflow

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import lat.brio.brio3.R
import lat.brio.brio3.module.BaseActivity

class CashFlowActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_flow
    }

    override fun initMembers() {
        // The listener ignores a null view, so back navigation only runs for a real click.
        findViewById<Toolbar>(R.id.top_toolbar_app).setNavigationOnClickListener { v -> v?.let { onBackPressed() } }
        findViewById<Toolbar>(R.id.top_toolbar_app).inflateMenu(R.menu.menu_global_whitout_commerce)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_app))

        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        setFormFragment(
            CashFlowFragment.newInstance(),
            ""
        )
    }

    override fun setupListeners() {

    }

    override fun attachObservers() {

    }
}
