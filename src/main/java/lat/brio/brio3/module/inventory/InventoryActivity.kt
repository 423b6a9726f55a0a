/*
 * Hosts the inventory screen: it sets up the toolbars and a search view linked to the system
 * search service. Both the launching intent and later ones from onNewIntent go through
 * handleIntent, which copies a search query into that view. A back press closes an open search in
 * the inventory fragment before leaving. The search field's key listener uses clearSearch so that
 * typing after Enter starts over with an empty field.
 */
package lat.brio.brio3.module.inventory

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import lat.brio.brio3.R
import lat.brio.brio3.module.BaseActivity
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class InventoryActivity : BaseActivity() {

    /**
     * True when the next key in the search field should wipe the old text; it starts true, so the
     * first key typed on this screen also clears the field.
     */
    private var clearSearch = true

    override fun getLayoutId(): Int {
        return R.layout.activity_inventory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initMembers()
        setupListeners()
    }

    /**
     * Called from onCreate before setupListeners; handling the launch intent here lets a search
     * that opened the activity fill the search view.
     */
    override fun initMembers() {
        findViewById<Toolbar?>(R.id.top_toolbar_app)?.inflateMenu(R.menu.menu_global_whitout_commerce)

        setSupportActionBar(findViewById(R.id.toolbar_app))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)

        handleIntent(intent)
    }

    override fun setupListeners() {
        findViewById<Toolbar?>(R.id.top_toolbar_app)?.setNavigationOnClickListener {
            if (it != null) onBackPressed()
        }

        findViewById<SearchView?>(R.id.inventory_search_view)?.let {
            setupSearchView(it)
        }
    }

    override fun onBackPressed() {
        // The cast throws if the fragment at this id is missing or is not an InventoryFragment.
        val inventoryFragment = supportFragmentManager.findFragmentById(R.id.fragment_inventory) as InventoryFragment
        if (inventoryFragment.isSearching) {
            inventoryFragment.closeSearch()

            hideSystemUI()
        } else {
            super.onBackPressed()
        }
    }

    override fun attachObservers() {
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // On non-tablets, a touch while any view has focus hides the keyboard; the event is still
        // passed on below, so the tap itself still reaches its view.
        if (!AppPreferences.isTabletDevice() && currentFocus != null) {
            hideKeyBoard()

            this.hideSystemUI()
        }

        return super.dispatchTouchEvent(ev)
    }

    private fun setupSearchView(searchView: SearchView) {
        val searchManager =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.apply {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            setIconifiedByDefault(false)
            background = ContextCompat.getDrawable(
                this@InventoryActivity,
                R.drawable.background_toolbar_search
            )


            val searchEditText = searchView.findViewById<EditText>(
                R.id.search_src_text
            )
            searchEditText.apply {
                background = null
                setTextColor(
                    ContextCompat.getColor(
                        this@InventoryActivity, R.color.cool_grey
                    )
                )
                setHintTextColor(
                    ContextCompat.getColor(
                        this@InventoryActivity, R.color.cool_grey
                    )
                )
                // Events whose deviceId is -1 leave the flag and text untouched. Example: after
                // typing "abc", Enter down sets the flag false and Enter up sets it true; then the
                // next key "d" clears the field and sets the flag false, so only "d" remains.
                setOnKeyListener { view: View, keyCode: Int, keyEvent: KeyEvent ->
                    if (keyEvent.deviceId != -1) {
                        // The first key after a submitted search starts a new query
                        if (clearSearch) {
                            clearSearch = false

                            searchEditText.text.clear()
                        }

                        clearSearch = keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_UP
                    }

                    Log.e("KeyEvent", "$keyCode - $keyEvent")

                    // Returning false leaves the key unconsumed, so the field still inserts the
                    // character or submits the search.
                    false
                }
            }

            findViewById<View>(R.id.search_plate).apply {
                background = null
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            // Replacing the stored intent keeps getIntent in step with the newest search.
            setIntent(intent)
            handleIntent(it)
        }
    }

    /**
     * Puts the query of a search intent into the search view.
     */
    private fun handleIntent(currentIntent: Intent) {
        // Non-search intents and searches without a query are ignored; passing false to setQuery
        // fills the field without submitting it again.
        if (Intent.ACTION_SEARCH == currentIntent.action) {
            val query = currentIntent.getStringExtra(SearchManager.QUERY)
            if (query != null) {
                findViewById<SearchView?>(R.id.inventory_search_view)
                    ?.setQuery(query, false)
            }
        }
    }
}
