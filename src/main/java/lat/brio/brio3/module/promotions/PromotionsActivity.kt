/*
 * Hosts the promotions screen: it sets up the toolbar and search view, starts a barcode scanner
 * listener and loads PromotionsFragment into its container. Key events pass through
 * dispatchKeyEvent, which hands keyboard-source events other than key-downs and Back to
 * ScannerManager while dispatchKey is set. When the scanner reports a complete line,
 * onInputLineMatch puts that code into the search view. Keys typed into the search field itself
 * clear the old text once a new entry starts after an Enter.
 */
package lat.brio.brio3.module.promotions

import android.app.SearchManager
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.InputDeviceCompat
import androidx.fragment.app.Fragment
import lat.brio.brio3.R
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.core.utils.ScannerManager
import timber.log.Timber

class PromotionsActivity : ViewModelActivity<PromotionsViewModel>(),
    ScannerManager.ScannerListener {
    /**
     * Starts true so the first key from a device empties any text already in the search field.
     */
    var clearSearch: Boolean = true

    override fun getModelClass(): Class<PromotionsViewModel> {
        return PromotionsViewModel::class.java
    }

    override fun setupListeners() {

    }

    override fun initMembers() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_promotions))
        findViewById<Toolbar>(R.id.toolbar_promotions).setNavigationOnClickListener { v ->
            v?.run { onBackPressed() }
        }

        findViewById<SearchView>(R.id.search_view_promotions)?.apply {
            setupSearchView(this)
        }

        managerScanner = ScannerManager()
        // The scanner is created before dispatchKey is turned on, because dispatchKeyEvent applies
        // !! to the scanner's result once dispatchKey is true.
        managerScanner?.startScannerListening(this, managerScanner!!.KEYCODE_DELIM_ENTER)
        dispatchKey = true

        replaceFragment(PromotionsFragment.newInstance(), "PromotionsFragment")
    }

    private fun replaceFragment(fragment: Fragment, tag: String) {
        replaceFragmentSafely(
            fragment,
            tag,
            containerId = R.id.fragment_container_promotions
        )
    }

    override fun attachObservers() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_promotions
    }

    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setIconifiedByDefault(false)
        searchView.background = ContextCompat.getDrawable(this, R.drawable.background_toolbar_search)

        // Obtiene el EditText interno y establece el color del texto y el hint
        searchView.findViewById<EditText>(R.id.search_src_text).apply {
            background = null
            setTextColor(ContextCompat.getColor(this@PromotionsActivity, R.color.cool_grey))
            setHintTextColor(ContextCompat.getColor(this@PromotionsActivity, R.color.cool_grey))
            // Limpia la búsqueda anterior al empezar una nueva entrada tras un Enter
            setOnKeyListener { v, keyCode, event ->
                if (event.deviceId != -1) {
                    if (clearSearch) {
                        clearSearch = false
                        text.clear()
                    }
                    clearSearch = keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP
                }
                Timber.e("KeyEvent: $keyCode - $event")
                // Returning false lets normal handling still insert the key after the clear.
                false
            }
        }

        searchView.findViewById<View>(R.id.search_plate).background = null
    }


    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        val keyAction = event?.action
        val keyCode = event?.keyCode

        // Key-down events fall to the else branch, so only the non-down events reach the scanner.
        if (dispatchKey && (keyAction == null || keyAction != KeyEvent.ACTION_DOWN) && event != null && event.source == InputDeviceCompat.SOURCE_KEYBOARD && (keyCode == null || keyCode != KeyEvent.KEYCODE_BACK)) {
            if (managerScanner?.dispatchKeyEvent(event)!!) {
                return true
            }
        } else {
            // Events that are null or not from a keyboard reset the scanner buffer, so partial
            // input is not joined with later keys. Keyboard key-downs and Back leave the buffer as
            // it is.
            if (event == null || event.source != InputDeviceCompat.SOURCE_KEYBOARD) {
                managerScanner?.resetBufferScanner()
            }
            return super.dispatchKeyEvent(event)
        }
        // Events the scanner does not consume still get normal dispatch.
        return super.dispatchKeyEvent(event)
    }

    override fun onInputLineMatch(codBarras: String) {
        // Both calls pass false, so the text is set without submitting a search. Focus is then
        // dropped and the hidden edit text is emptied.
        findViewById<SearchView>(R.id.search_view_promotions)?.setQuery("", false)
        findViewById<SearchView>(R.id.search_view_promotions)?.setQuery(codBarras, false)
        findViewById<SearchView>(R.id.search_view_promotions)?.clearFocus()
        findViewById<EditText>(R.id.edit_text_hide_search)?.text?.clear()
    }
}
