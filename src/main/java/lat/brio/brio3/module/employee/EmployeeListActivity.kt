/*
 * Hosts the employee list screen: it configures the two toolbars, then places a new
 * EmployeeListFragment as the form fragment.
 */
package lat.brio.brio3.module.employee

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseActivity

class EmployeeListActivity() : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initMembers runs after super.onCreate because it looks up toolbar views by id.
        initMembers()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_employee_list
    }

    override fun initMembers() {
        findViewById<Toolbar>(R.id.top_toolbar_app).setNavigationOnClickListener {
            it?.let {
                onBackPressed()
            }
        }

        // The top toolbar carries its own menu, while a separate toolbar becomes the support
        // action bar with an empty title and no home or up icon.
        findViewById<Toolbar>(R.id.top_toolbar_app).inflateMenu(R.menu.menu_global_whitout_commerce)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_app))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)


        setFormFragment(EmployeeListFragment.newInstance(), "")

    }

    /**
     * Both hooks are left empty; all setup happens in initMembers.
     */
    override fun setupListeners() {
    }

    override fun attachObservers() {
    }
}
