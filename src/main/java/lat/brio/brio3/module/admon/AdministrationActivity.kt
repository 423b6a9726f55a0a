/*
 * Administration screen that opens the inventory, funding, credit-client and employee-profile
 * screens and keeps a cash-drawer checkbox in AppPreferences. Active users are requested whenever
 * a non-null current store is observed. The profile button looks up the current profile's
 * posUserId in the view model's employes list and does nothing while no match is loaded. An
 * ADMIN_CODE result from a child screen is passed on to this activity's caller, and then this
 * screen finishes.
 */
package lat.brio.brio3.module.admon

import android.content.Intent
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.lifecycle.Observer

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.creditclients.CreditClientsActivity
import lat.brio.brio3.module.employee.EmployeeActivity
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.fundingManager.FundingManagerActivity
import lat.brio.brio3.module.inventory.InventoryActivity

class AdministrationActivity : ViewModelActivity<AdministrationViewModel>() {
    @Inject
    lateinit var administrationViewModel: AdministrationViewModel.Factory
    /**
     * Serves both as the request code for the employee screen and as the result code checked and
     * forwarded in onActivityResult.
     */
    private val ADMIN_CODE = 100
    override fun getModelClass(): Class<AdministrationViewModel> =
        AdministrationViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_administration

    override fun initMembers() {

    }

    override fun setupListeners() {
        findViewById<LinearLayout>(R.id.back_button)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<LinearLayout>(R.id.profile_container_button)?.setOnClickListener {
            // With no current profile the id falls back to 0, so only an employee whose posUserId
            // is 0 would match.
            val userId= viewModel.currentProfile.value?.posUserId?:0
            val employe= viewModel.employes.value?.firstOrNull {it.posUserId==userId}
            if (employe!=null){
                val profileIntent = Intent(this, EmployeeActivity::class.java)
                profileIntent.putExtra("EMPLOYEE",employe)
                startActivityForResult(profileIntent,ADMIN_CODE)
            }
        }
        findViewById<LinearLayout>(R.id.inventory_container_button)?.setOnClickListener {
            startActivity((Intent(this, InventoryActivity::class.java)))
        }
        findViewById<LinearLayout>(R.id.funding_container_button)?.setOnClickListener {
            startActivity((Intent(this, FundingManagerActivity::class.java)))
        }
        // The box is checked before the listener is attached, so restoring the saved value does
        // not write it back to AppPreferences.
        if (AppPreferences.cashDrawerInSessionCheckBox){
            findViewById<CheckBox>(R.id.close_and_opennig_money).isChecked = true
        }
        findViewById<CheckBox>(R.id.close_and_opennig_money).setOnCheckedChangeListener{ checkbox,status ->
            AppPreferences.cashDrawerInSessionCheckBox = checkbox.isChecked
        }
        findViewById<LinearLayout>(R.id.credit_container_button)?.setOnClickListener {
            startActivity((Intent(this, CreditClientsActivity::class.java)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This compares resultCode, not requestCode, so any child that returns 100 closes this
        // screen and sends 100 on to the caller.
        if (resultCode==ADMIN_CODE){
            setResult(ADMIN_CODE)
            finish()
        }
    }

    override fun attachObservers() {
        viewModel.currentStore.observe(this, Observer {
            // Null store values are ignored; each non-null value triggers getActiveUsers with that
            // store's storeId.
            if (it!=null){
                viewModel.getActiveUsers(it.storeId)
            }
        })
    }
}
