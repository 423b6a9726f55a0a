/*
 * Hosts the sales report screen. onCreate calls initMembers after the base setup. initMembers
 * wires the top toolbar and the support action bar, then shows a new SalesReportFragment through
 * setFormFragment.
 */
package lat.brio.brio3.module.salesreport

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseActivity

class SalesReportActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_sales_report

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
    }

    override fun initMembers() {
        findViewById<Toolbar>(R.id.top_toolbar_app)
            .setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Back navigation runs only when the click passes a non-null view.
                    view?.let {
                        this@SalesReportActivity.onBackPressed()
                    }
                }
            })
        findViewById<Toolbar>(R.id.top_toolbar_app).inflateMenu(R.menu.menu_global_whitout_commerce)
        // The action bar comes from a different toolbar id than the one that got the menu and the
        // back handler, and it shows no home or up button.
        setSupportActionBar(findViewById(R.id.toolbar_app))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        setFormFragment(SalesReportFragment.newInstance(),"")
    }

    override fun setupListeners() {

    }

    override fun attachObservers() {

    }
}
