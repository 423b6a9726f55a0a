/*
 * Hosts the historical screen. It sets up the toolbar, places an HVARHistoricalFragment and wires
 * two back controls and a styled search view. The key listener shares the clearSearch flag across
 * key events so that a submitted query is wiped when typing resumes. On phones, every touch hides
 * the keyboard and system UI before the touch is passed on.
 */
package lat.brio.brio3.module.hvar

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseActivity
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.hvar.fragment.HVARHistoricalFragment

class HVARHistoricalActivity : BaseActivity()  {

    /**
     * Starts true, so the first key event with a device id other than -1 clears any text already
     * in the field.
     */
    private var clearSearch = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
    }
    override fun setupListeners() {}
    override fun attachObservers() {}
    override fun getLayoutId() = R.layout.activity_historical_order

    override fun initMembers(){
        // The top toolbar's navigation click goes through onBackPressed, while back_button calls
        // finish() directly.
        findViewById<Toolbar>(R.id.top_toolbar_app)?.setNavigationOnClickListener { v ->
            if ( v !=null )
                onBackPressed()
        }
        setSupportActionBar(findViewById(R.id.toolbar_app))

        val ab: ActionBar? = supportActionBar
        ab?.title = ""
        ab?.setDisplayHomeAsUpEnabled(false)
        ab?.setDisplayShowHomeEnabled(false)

        setFormFragment(HVARHistoricalFragment.newInstance(), "")

        val buttonBack = findViewById<LinearLayout>(R.id.back_button)
        buttonBack?.setOnClickListener {
            finish()
        }

        val inventorySearchView = findViewById<SearchView>(R.id.inventory_search_view)
        if (inventorySearchView != null) {
            setupSearchView(inventorySearchView)
        }
    }

    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // Links the view to the searchable configuration registered for this activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.componentName))
        searchView.setIconifiedByDefault(false)

        searchView.background = ContextCompat.getDrawable(this, R.drawable.background_toolbar_search)
        // search_src_text and search_plate are inner views of the AppCompat SearchView, restyled
        // here by id.
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.background = null
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.cool_grey))
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.cool_grey))

        // After a search is submitted with Enter, the next key typed starts a fresh query
        searchEditText.setOnKeyListener { v, keyCode, event ->
            if (event.deviceId != -1) {
                if (clearSearch) {
                    clearSearch = false
                    searchEditText.text.clear()
                }

                // Tracing Enter: ACTION_DOWN sets false and ACTION_UP sets true. The next key's
                // ACTION_DOWN clears the text, then resets the flag to false.
                clearSearch = (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP)
            }

            // Returning false lets the EditText still handle the key, so the typed character lands
            // in the freshly cleared field.
            return@setOnKeyListener false
        }

        val searchPlate = searchView.findViewById<View>(R.id.search_plate)
        searchPlate.background = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This runs before any child sees the touch, and the event is still passed on afterwards.
        if (!AppPreferences.isTabletDevice && currentFocus != null) {
            hideKeyBoard()
            hideSystemUI()
        }
        return super.dispatchTouchEvent(ev)
    }
}
