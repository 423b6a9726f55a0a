/*
 * Shows one cash drawer in a dialog: its id, its name, a switch that enables it, and a list of the
 * store's employees whose row checkboxes assign them to this drawer. newInstance stores the store
 * id, drawer id, name and status in the arguments bundle, and every later step reads them back
 * from there. The observers use both the view model and the adapter, so initViewModel and
 * initMembers have to run before any observer fires. Loading is chained: when the employee list
 * arrives, the drawer's assigned employees are requested and then marked in the adapter. A new
 * employee-id value starts the whole chain again.
 */
package lat.brio.brio3.module.admonbox

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.CashDrawer
import lat.brio.brio3.data.local.users.EmployeePosUsers
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.admonbox.adapters.CashDrawUserHolder
import lat.brio.brio3.module.admonbox.adapters.CashDrawUsersAdapter

class CashDrawDialog : ServiceDialog<CashDrawer>(),CompoundButton.OnCheckedChangeListener {

    var onDismiss: DialogInterface.OnDismissListener? = null
    /**
     * Assigned in initViewModel through ViewModelProviders.of(activity), so this dialog shares the
     * instance with anything else in that activity that asks for CashDrawViewModel.
     */
    lateinit var viewModel: CashDrawViewModel

    /**
     * Filled by Injector.inject(this), which has to come before ViewModelProviders uses the
     * factory.
     */
    @Inject
    lateinit var serviceFactory: CashDrawViewModel.Factory

    private lateinit var usersCashDrawAdapter: CashDrawUsersAdapter


    /**
     * Maps the switch state onto the view model, passing the drawer id from the arguments: checked
     * calls enablePos and unchecked calls disenablePos.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if(isChecked){
            viewModel.enablePos(arguments!!.getString(DEVICE_ID))
        }else{
            viewModel.disenablePos(arguments!!.getString(DEVICE_ID))
        }
    }


    /**
     * Each row's holder reports here. The employee's posUserId is sent as a string together with
     * the drawer id, and the checked state decides between assign and unassign.
     */
    private val userStatusChange = object : CashDrawUserHolder.CashDrawUserStatusChange {
        override fun onCheckedChange(item: EmployeePosUsers, isChecked: Boolean, position: Int) {
            if(isChecked){
                viewModel.assignEmployeeToPOS(item.posUserId.toString(),arguments!!.getString(DEVICE_ID))
            }else{
                viewModel.unassignEmployeeFromPOS(item.posUserId.toString(),arguments!!.getString(DEVICE_ID))
            }
        }

    }


    /**
     * requireView throws if the view is not created yet, and each arguments!! throws if the dialog
     * was not built through newInstance.
     */
    override fun initMembers() {
        requireView().findViewById<TextView>(R.id.textview_cashdraw_id).setText(arguments!!.getString(DEVICE_ID))
        requireView().findViewById<TextView>(R.id.textview_crashdraw_name).setText(arguments!!.getString(DEVICE_NAME))
        // The saved status is applied before the listener is attached, so showing the initial
        // state does not call the view model.
        requireView().findViewById<Switch>(R.id.switch_enable).setChecked(arguments!!.getBoolean(DEVICE_STATUS))
        requireView().findViewById<Switch>(R.id.switch_enable).setOnCheckedChangeListener(this)


        // The adapter is created here because the observers in attachObservers clear and fill it.
        usersCashDrawAdapter = CashDrawUsersAdapter(userStatusChange)
        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_users)
        .layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler_view_users).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_users).adapter = usersCashDrawAdapter

        // onDismiss is only notified when it has been assigned. The
        // listener is notified before the dialog closes.
        requireView().findViewById<Button>(R.id.cancel_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onDismiss?.onDismiss(getDialog())
                dismiss()
            }

        })
        requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onDismiss?.onDismiss(getDialog())
                dismiss()
            }

        })
        requireView().findViewById<Button>(R.id.send_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onDismiss?.onDismiss(getDialog())
                dismiss()
            }

        })
    }

    override fun initViewModel() {
        Injector.inject(this)
        activity?.let {
            viewModel = ViewModelProviders.of(it,serviceFactory).get(CashDrawViewModel::class.java)
        }
    }

    override fun attachObservers() {
        // Starts the employee load for the store, converting the Int id to text, so 42 becomes
        // "42".
        viewModel?.getEmployees(arguments!!.getInt(STORE_ID).toString())

        // Once the store's employees are loaded, fetch the ones assigned to this drawer
        viewModel?.getEmployees()!!.observe(this, object : Observer<List<EmployeePosUsers>>{
            override fun onChanged(list: List<EmployeePosUsers>?) {
                // Clearing before addAll replaces the rows, so a reload does not duplicate
                // employees.
                usersCashDrawAdapter.clear()
                usersCashDrawAdapter.addAll(list!!)

                // Assignments are requested only after the rows are refilled, so their marks land
                // on the current list.
                viewModel!!.getAsignedEmployees(arguments!!.getString(DEVICE_ID))
            }

        })

        viewModel!!.getAssignedEmployees().observe(this, object : Observer<List<EmployeePosUsers>>{
            override fun onChanged(list: List<EmployeePosUsers>?) {
               usersCashDrawAdapter.updateAllAsigned(list!!)
            }
        })

        // Any new value reloads the store's employees, and that reload in turn asks for the
        // assignments again through the first observer.
        viewModel!!.getEmployeId().observe(this, object : Observer<String>{
            override fun onChanged(t: String?) {
                viewModel?.getEmployees(arguments!!.getInt(STORE_ID).toString())
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_cashdraw_detail
    }


    companion object {
        const val TAG = "CashDrawDialog"

        const val STORE_ID = "storeId"
        const val DEVICE_ID = "cashDrawerId"
        const val DEVICE_NAME = "cashDrawerName"
        const val DEVICE_STATUS = "cashDrawerStatus"

        /**
         * The argument keys read by initMembers and attachObservers are only set here, so the
         * dialog has to be created through this method.
         */
        fun newInstance(storeId: Int,deviceId: String, deviceName: String, isEnabled: Boolean): CashDrawDialog {
            val dialog = CashDrawDialog()
            val bundle = Bundle()
            bundle.putInt(STORE_ID, storeId)
            bundle.putString(DEVICE_ID, deviceId)
            bundle.putString(DEVICE_NAME, deviceName)
            bundle.putBoolean(DEVICE_STATUS, isEnabled)
            dialog.arguments = bundle

            return dialog
        }
    }
}
