/*
 * Lets the user browse, search, add and edit suppliers by swapping a list fragment and an add/edit
 * form fragment inside form_container, with separate tablet and phone layouts chosen through
 * AppPreferences.isTabletDevice(). initViewModel builds the view model from the injected factory.
 * initMembers wires the search view for the current layout and shows the list. The
 * supplierToAddOrEditFinish and supplierToEdit observers move between list and form and show
 * result messages. Toolbar home, the phone back_button and system back all return from the form to
 * the list, or finish with RESULT_OK while the list is showing. Search text goes to
 * filterSupplierList.
 */
package lat.brio.brio3.module.suppliers

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import java.io.Serializable

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.dialogAlertRed
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.suppliers.fragment.AddOrEditSupplierFragment
import lat.brio.brio3.module.suppliers.fragment.SuppliersAdministrationFragment
import lat.brio.brio3.module.suppliers.utils.ADD_SUPPLIER
import lat.brio.brio3.module.suppliers.utils.EDIT_SUPPLIER
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel

class SuppliersAdministrationActivity : ViewModelActivity<SuppliersViewModel>(),
    SearchView.OnQueryTextListener, View.OnClickListener {

    /**
     * Inject the factory
     */
    @Inject
    lateinit var supplierViewModelFactory: SuppliersViewModel.Factory

    override fun getLayoutId(): Int {
        return R.layout.activity_suppliers_administration
    }

    override fun getModelClass(): Class<SuppliersViewModel> {
        return SuppliersViewModel::class.java
    }

    override fun initViewModel() {
        super.initViewModel()
        // Run the injector
        Injector.inject(this)
        // supplierViewModelFactory is lateinit and only filled by Injector.inject above, so
        // reading it before that call throws UninitializedPropertyAccessException; after this
        // method the factory-built instance is the one held in viewModel.
        val suppliersViewModel = ViewModelProviders.of(
            this,
            supplierViewModelFactory
        ).get(SuppliersViewModel::class.java)
        viewModel = suppliersViewModel
    }

    /**
     * The tablet layout has its own toolbar and supplier_search_view, while the phone layout uses
     * supplier_mobile_search_view; a missing view is skipped by the ?.let, and both layouts start
     * on the list fragment.
     */
    override fun initMembers() {
        /** check if the device is a tablet or a mobile **/
        if (AppPreferences.isTabletDevice()) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar_admin_provider)
            setupToolbar(toolbar)

            findViewById<SearchView>(R.id.supplier_search_view)?.let { setupSearchView(it) }
        } else {
            findViewById<SearchView>(R.id.supplier_mobile_search_view)?.let { setupSearchView(it) }
        }
        setSuppliersAdminFragment()
    }

    /**
     * Makes this activity the query listener, keeps the field always expanded (not iconified) and
     * replaces the platform backgrounds of the text field and search plate with the app's own
     * search background and grey text.
     */
    private fun setupSearchView(searchView: SearchView) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setOnQueryTextListener(this)
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setIconifiedByDefault(false)
        searchView.background = ContextCompat.getDrawable(this, R.drawable.background_toolbar_search)
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.background = null
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.cool_grey))
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.cool_grey))
        // Only events whose deviceId is not -1 are considered. An Enter key-up sets clearSearch,
        // and the next such key empties the field before that key is applied, so each new entry
        // replaces the previous query. Example: "abc", Enter, "x" leaves "x". Returning false lets
        // the key still reach the EditText.
        searchEditText.setOnKeyListener { _, keyCode, event ->
            if (event.deviceId != -1) {// - ignore the virtual keyboard (-1)
                if (clearSearch) {
                    clearSearch = false
                    searchEditText.text.clear()
                }
                clearSearch = KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_UP
            }
            Log.e("KeyEvent", "$keyCode - $event")
            false
        }
        val searchPlate = searchView.findViewById<View>(R.id.search_plate)
        searchPlate.background = null
        val closeBtn = searchView.findViewById<View>(R.id.search_close_btn)
        // setQuery("", false) empties the field without submitting; the text change reaches
        // onQueryTextChange, whose empty-text branch re-assigns suppliersList. The view that is
        // cleared and unfocused is picked by device type, because only one of the two search views
        // is in use.
        closeBtn?.setOnClickListener {
            if (AppPreferences.isTabletDevice()) {
                findViewById<SearchView>(R.id.supplier_search_view)?.setQuery("",false)
                findViewById<SearchView>(R.id.supplier_search_view)?.clearFocus()
            } else {
                findViewById<SearchView>(R.id.supplier_mobile_search_view)?.setQuery("",false)
                findViewById<SearchView>(R.id.supplier_mobile_search_view)?.clearFocus()
            }
            it.hide()
            invalidateOptionsMenu()
        }
    }

    /**
     * Starts true, so the first hardware key after the screen opens also clears any text already
     * in the field.
     */
    private var clearSearch = true
    /**
     * Only the phone layout has back_button; tablets rely on the toolbar home item and system back
     * instead.
     */
    override fun setupListeners() {
        if (AppPreferences.isTabletDevice()) {
            findViewById<Button?>(R.id.add_supplier)?.setOnClickListener(this)
        } else {
            // Mirrors onBackPressed for phones: finish with RESULT_OK when the list fragment's tag
            // is found, otherwise restore the header views and swap the list back in.
            findViewById<LinearLayout>(R.id.back_button).setOnClickListener {
                when {
                    isCurrentFragmentFragmentAdministration() -> {
                        setResult(RESULT_OK)
                        finish()
                    }
                    else -> {
                        updateViewVisibility(true)
                        setSuppliersAdminFragment()
                    }
                }

            }
            findViewById<Button?>(R.id.add_supplier_mobile)?.setOnClickListener(this)

        }

    }

    override fun attachObservers() {
        // Codes 1 and 2 return to the list and report success; code 3 only reports the deletion
        // and leaves the current fragment in place. Tablets get a toast and phones a red dialog.
        // Any non-null code restores the header views first.
        viewModel.supplierToAddOrEditFinish.observe(this,
            Observer<Int?> {
                it?.let { operation ->
                    updateViewVisibility(true)
                    when (operation) {
                        // supplier edited (1) or added (2)
                        1, 2 -> {
                            val supplierSavedSuccess =
                                getString(R.string.activity_supplier_stored_success)
                            setSuppliersAdminFragment()
                            if (AppPreferences.isTabletDevice()) {
                                displayToast(supplierSavedSuccess)
                            } else {
                                dialogAlertRed(message = supplierSavedSuccess).show()
                            }
                        }
                        // supplier deleted
                        3 -> {
                            val actualSupplierDeleted =
                                getString(R.string.activity_supplier_deleted_success)
                            if (AppPreferences.isTabletDevice()) {
                                displayToast(actualSupplierDeleted)
                            } else {
                                dialogAlertRed(message = actualSupplierDeleted).show()
                            }
                        }
                    }
                    // Clearing the value stops the same message from being shown again when the
                    // observer is re-attached and LiveData re-delivers its last value; the null
                    // this posts is ignored by the ?.let above.
                    viewModel.supplierToAddOrEditFinish.value = null
                }
            })
        // Any non-null supplier opens the form in edit mode, and setAddOrEditFragment reads this
        // same LiveData value to fill the bundle.
        viewModel.supplierToEdit.observe(this, Observer {
            it?.let { suppliersModelData ->
                updateViewVisibility(false)
                setAddOrEditFragment(EDIT_SUPPLIER)
            }
        })
    }

    /**
     * Override the default to indicate which behavior is expected when the
     * back button is pressed
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // While the form is shown, home goes back to the list; otherwise it ends the screen
            // with RESULT_OK so the caller knows the supplier section closed.
            android.R.id.home -> {// - Responde con OK cuando se finaliza la seccion de Suppliers
                when {
                    isCurrentFragmentAddOrEditSupplier() -> {
                        updateViewVisibility(true)
                        setSuppliersAdminFragment()
                        true
                    }
                    else -> {
                        setResult(RESULT_OK)
                        finish()
                        true
                    }
                }
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Besides answering, this check itself restores the header views and swaps in the list
     * fragment when the form's tag is found, so callers see that navigation happen as a side
     * effect of asking.
     */
    private fun isCurrentFragmentAddOrEditSupplier(): Boolean {
        return when {// - Valida si el fragment actual es AddOrEditSupplierFragment()
            supportFragmentManager.findFragmentByTag("AddOrEditSupplierFragment") != null -> {
                updateViewVisibility(true)
                setSuppliersAdminFragment()
                true
            }
            else -> false
        }
    }

    /**
     * The tags used here must match the ones passed to replaceFragmentSafely in
     * setSuppliersAdminFragment and setAddOrEditFragment.
     */
    private fun isCurrentFragmentFragmentAdministration(): Boolean {
        return when {// - Valida si el fragment actual es SuppliersAdministrationFragment()
            supportFragmentManager.findFragmentByTag("SuppliersAdministrationFragment") != null -> {
                true
            }
            else -> false
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                // Both add buttons open the form in ADD_SUPPLIER mode, so no supplier data is put
                // in the bundle.
                R.id.add_supplier, R.id.add_supplier_mobile -> {
                    updateViewVisibility(false)
                    setAddOrEditFragment(ADD_SUPPLIER)
                }
            }
        }
    }

    /**
     * Method to show or hide the search views of the tablet or
     * the mobile layout
     */
    private fun updateViewVisibility(value: Boolean) {
        // true shows the search and header views for the list; false hides them while the form
        // fills the screen.
        if (AppPreferences.isTabletDevice()) {
            showHideView(value)
        } else {
            showHideMobileView(value)
        }
    }

    /**
     * GONE rather than INVISIBLE, so the form can use the space the sub toolbar took.
     */
    private fun showHideView(isVisible: Boolean) {
        when {
            isVisible -> {
                findViewById<View?>(R.id.sub_toolbar_admin_provider)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            else -> {
                findViewById<View?>(R.id.sub_toolbar_admin_provider)?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The phone layout hides the title, subtitle, search view and add button container together so
     * only the form remains.
     */
    private fun showHideMobileView(isVisible: Boolean) {
        when {
            isVisible -> {
                findViewById<TextView>(R.id.title_mobile_label)?.let {
                    it.visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.subtitle_mobile_label)?.let {
                    it.visibility = View.VISIBLE
                }
                findViewById<SearchView>(R.id.supplier_mobile_search_view)?.let {
                    it.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.add_supplier_container)?.let {
                    it.visibility = View.VISIBLE
                }
            }
            else -> {
                findViewById<TextView>(R.id.title_mobile_label)?.let {
                    it.visibility = View.GONE
                }
                findViewById<TextView>(R.id.subtitle_mobile_label)?.let {
                    it.visibility = View.GONE
                }
                findViewById<SearchView>(R.id.supplier_mobile_search_view)?.let {
                    it.visibility = View.GONE
                }
                findViewById<LinearLayout>(R.id.add_supplier_container)?.let {
                    it.visibility = View.GONE
                }
            }
        }
    }

    private fun setSuppliersAdminFragment() {
        replaceFragmentSafely(
            fragment = SuppliersAdministrationFragment.newInstance(),
            tag = "SuppliersAdministrationFragment",
            allowStateLoss = true,
            containerViewId = R.id.form_container
        )
    }

    // addOrEditSuppliers: 1 edits the selected supplier, 2 adds a new one
    private fun setAddOrEditFragment(addOrEditSuppliers: Int) {
        // The form reads its mode from "work_supplier_type"; "supplier_data" is added only in edit
        // mode. The cast to Serializable? passes null through but throws ClassCastException if the
        // current supplierToEdit value is not Serializable.
        val bundle = Bundle()
        bundle.putInt("work_supplier_type", addOrEditSuppliers)
        if (addOrEditSuppliers == EDIT_SUPPLIER) {
            bundle.putSerializable(
                "supplier_data",
                viewModel.supplierToEdit.value as Serializable?
            )
        }
        replaceFragmentSafely(
            fragment = AddOrEditSupplierFragment.newInstance(bundle),
            tag = "AddOrEditSupplierFragment",
            allowStateLoss = false,
            containerViewId = R.id.form_container
        )
    }

    override fun onBackPressed() {
        // Tablets keep the default back behaviour; phones follow the same rule as the back_button
        // listener.
        if (AppPreferences.isTabletDevice()) {
            super.onBackPressed()
        } else {
            when {
                isCurrentFragmentFragmentAdministration() -> {
                    setResult(RESULT_OK)
                    finish()
                }
                else -> {
                    updateViewVisibility(true)
                    setSuppliersAdminFragment()
                }
            }

        }
    }

    //Override main function to be able to hide the system UI when a touch is detected in the screen
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // hideSystemUI runs before every touch is dispatched, and the touch is then handled
        // normally.
        hideSystemUI()
        return super.dispatchTouchEvent(ev)
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        hideSystemUI()
        // Submitting filters with the full query at any length; returning false leaves the
        // SearchView's own submit handling in place.
        query?.let { viewModel.filterSupplierList(it) }
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        hideSystemUI()

        // Empty text re-assigns suppliersList to itself so its observers get the current list
        // again; one or two characters do nothing; three or more filter. Example: typing "ab"
        // changes nothing, "abc" calls filterSupplierList("abc") and returns true.
        newText?.let {
            if (it.isEmpty()) {
                viewModel.suppliersList.value =
                    viewModel.suppliersList.value
            } else if (it.length >= 3) {
                viewModel.filterSupplierList(it)
                return true
            }
        }
        return false
    }

}
