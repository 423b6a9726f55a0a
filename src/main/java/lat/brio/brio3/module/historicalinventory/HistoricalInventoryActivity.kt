/*
 * Hosts the historical inventory screen: it sets up the toolbar, places
 * HistoricalInventoryFragment as the content and styles the search box. onCreate runs initMembers
 * before setupListeners. The only state kept is clearSearch, which makes the next key typed after
 * an Enter wipe the previous query.
 */
package lat.brio.brio3.module.historicalinventory

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import lat.brio.brio3.R
import lat.brio.brio3.module.BaseActivity

class HistoricalInventoryActivity: BaseActivity() {

    private var clearSearch = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
        setupListeners()
    }

    override fun getLayoutId(): Int = R.layout.activity_charge_inventory

    override fun initMembers() {
        // Navigation is wired on top_toolbar_app, while the action bar comes from toolbar_app;
        // both this icon and the back_button layout lead to onBackPressed.
        findViewById<Toolbar?>(R.id.top_toolbar_app)?.setNavigationOnClickListener { view: View? ->
            if (view != null) {
                onBackPressed()
            }
        }

        // Set the toolbar
        setSupportActionBar(findViewById(R.id.toolbar_app))

        supportActionBar?.title = ""

        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        setFormFragment(HistoricalInventoryFragment.newInstance(), "")

        // When the layout has no such view, no search styling or key handling is installed.
        val searchView = findViewById<SearchView>(R.id.inventory_search_view)
        searchView?.let {
            setupSearchView(it)
        }
    }

    override fun attachObservers() {
    }

    override fun setupListeners() {
        val backLayout = findViewById<LinearLayout>(R.id.back_button)
        backLayout?.setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.let {
            it.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            it.setIconifiedByDefault(false)
            it.background = ContextCompat.getDrawable(
                this@HistoricalInventoryActivity,
                R.drawable.background_toolbar_search
            )

            // search_src_text and search_plate are inner views of the SearchView; the hard casts
            // throw if either is absent.
            val txtSearch = it.findViewById(R.id.search_src_text) as EditText
            txtSearch.background = null
            txtSearch.setTextColor(
                ContextCompat.getColor(
                    this@HistoricalInventoryActivity,
                    R.color.cool_grey
                )
            )
            txtSearch.setHintTextColor(
                ContextCompat.getColor(
                    this@HistoricalInventoryActivity,
                    R.color.cool_grey
                )
            )
            // Example: clearSearch starts true, so the first key clears any text. An Enter key-up
            // sets it true again, so the next key clears the submitted query before it is typed.
            // Events with deviceId -1 bypass this, and returning false keeps normal text input
            // working.
            txtSearch.setOnKeyListener { _, keyCode, event ->
                if (event.deviceId != -1) {
                    if (clearSearch) {
                        clearSearch = false
                        txtSearch.text.clear()
                    }

                    clearSearch = keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
                }
                false
            }

            val searchPlate = it.findViewById(R.id.search_plate) as View
            searchPlate.background = null
        }
    }


}
