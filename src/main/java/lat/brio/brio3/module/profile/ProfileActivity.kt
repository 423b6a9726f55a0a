/*
 * Shows the user's profile screen: store details, identity and level, commission and sale totals,
 * and a contact-preference form of three spinners. The ViewModel comes from an injected factory,
 * then observers are attached. A non-null current store starts loading sales, commissions and the
 * three catalogs. The week-day catalog's arrival then requests the saved contact data, whose last
 * entry preselects the spinners. Editing the profile fetches store employees, opens the matching
 * one in another screen for a result, and on success refreshes employees and pushes the new avatar
 * URL. Two switches write straight to shared preferences, and a locking progress dialog follows
 * the loading flag.
 */
package lat.brio.brio3.module.profile

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_profile.*
import lat.brio.brio3.R
import lat.brio.brio3.data.local.catalog.ContactType
import lat.brio.brio3.data.local.catalog.Frecuency
import lat.brio.brio3.data.local.catalog.WeekDay
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.employee.EmployeeActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.toFomatedString
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.permissions.ModulePermissions
import lat.brio.brio3.module.simulator.CommissionSimulatorActivity
import lat.brio.brio3.widget.BrioSpinnerAdapter
import lat.brio.core.widget.progress.LockScreenProgressDialog

class ProfileActivity : ViewModelActivity<ProfileViewModel>() {
    /**
     * Filled by Injector.inject in initViewModel; it is lateinit, so reading it before injection
     * throws.
     */
    @Inject
    lateinit var profileViewModelFactory: ProfileViewModel.Factory

    /**
     * Offset between the 1-based contact type and frequency ids in saved contact data and the
     * 0-based spinner positions; for example, contactTypeId 3 selects position 2.
     */
    private val SUM_DATA: Int = 1
    /**
     * lateinit: assigned in initMembers and read by displayLoader, so it must exist before any
     * isLoading value is handled.
     */
    private lateinit var progressDialog: LockScreenProgressDialog

    override fun getLayoutId(): Int
        = R.layout.activity_profile

    override fun initViewModel() {
        // Injection has to happen before the next line reads the factory.
        Injector.inject(this)

        val viewModel = ViewModelProviders.of(this, profileViewModelFactory).get(ProfileViewModel::class.java)
        this.viewModel = viewModel
    }

    override fun initMembers() {
        setupToolbar(toolbar_app)
        progressDialog = LockScreenProgressDialog(this)

        // Without commission access the simulator entry is removed from the layout entirely, not
        // just disabled.
        if (!ModulePermissions.canAccessToCommissions())
            button_simulator.visibility = View.GONE

        text_view_ver.text = "Version: 1.15.4-rel"
        // The initial switch states come from the same preferences that the listeners in
        // setupListeners write.
        switch_welcome.isChecked = AppPreferences.firstLaunch
        switch_sales.isChecked = AppPreferences.salesLaunch
    }

    override fun setupListeners() {
        // Each toggle is persisted at once; there is no separate save step for these switches.
        switch_welcome.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.firstLaunch = isChecked
        }

        switch_sales.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.salesLaunch = true
            AppPreferences.salesLaunch = isChecked
        }

        button_simulator.setOnClickListener {
            startActivity(Intent(this, CommissionSimulatorActivity::class.java))
        }

        // Does not open the editor directly: it requests the store's employees (store id 0 when no
        // store is loaded), and the employeesPos observer opens the screen once they arrive.
        button_edit_profile.setOnClickListener {
            viewModel?.apply {
                val storeId = currentStore.value?.storeId ?: 0
                getEmployeePOS(storeId)
            }
        }

        // Sends the catalog ids of the three selected spinner items with the store id; a later
        // true showMessage value shows the confirmation toast.
        button_update.setOnClickListener {
            viewModel?.apply {
                val storeId = currentStore.value?.storeId ?: 0
                val contactType = spinner_form.selectedItem as ContactType
                val frecuency = spinner_frecuency.selectedItem as Frecuency
                val weekDay = spinner_week_day.selectedItem as WeekDay

                saveContactData(frecuency.contactFrequencyId, contactType.contactTypeId, weekDay.key, storeId)
            }
        }
    }

    /**
     * Defines the ViewModel class type that this Activity uses.
     * @return Class<ProfileViewModel>
     */
   override fun getModelClass(): Class<ProfileViewModel>
        = ProfileViewModel::class.java

    /**
     * Attach all the ViewModel Observers to the Views of the Activity.
     */
    override fun attachObservers() {
        viewModel?.apply {
            val owner = this@ProfileActivity

            // Shared between the identity and profile observers: the identity observer fills it
            // and the profile observer reads it.
            var roleStr = ""

            // A null store is ignored; each non-null store reloads every dependent figure and
            // catalog.
            currentStore.observe(owner, Observer { store ->
                store?.let {
                    getBrioSale(store.storeId)
                    getPOSSale(store.storeId)
                    // Commissions are looked up by device id rather than by store id.
                    getCommissions(getDeviceId(owner))

                    getFercuency()
                    getContactType()
                    getWeekDay()

                    // Cleared here and filled again when the profile observer maps the level.
                    text_view_level.text = ""
                    text_view_store_id.text = getString(R.string.profile_data_panel_store_id, store.storeId)

                    // Only non-empty parts are appended, so a missing street number leaves the
                    // street name and postal code separated by a single space.
                    val formattedAddress = StringBuilder()
                    if (!TextUtils.isEmpty(store.streetName)) formattedAddress.append(store.streetName).append(" ")
                    if (!TextUtils.isEmpty(store.streetNumber)) formattedAddress.append(store.streetNumber).append(" ")
                    if (!TextUtils.isEmpty(store.postalCode)) formattedAddress.append(store.postalCode)
                    text_view_address.text = formattedAddress.toString()

                    text_view_store_name.text = store.name
                    // The timestamp is the device's current time when the store value is observed.
                    text_view_network_status.text = getString(R.string.profile_data_panel_network_status_online, formatNetworkDate())
                }
            })

            currentIdentity.observe(owner, Observer { identity ->
                identity?.let {
                    // Roles are joined with ", ", so two roles become one string with a comma
                    // between them.
                    roleStr = TextUtils.join(", ", identity.user.roles)
                }
            })

            currentProfile.observe(owner, Observer { profile ->
                if (profile != null) {
                    // Uses whatever roleStr holds at this moment; if identity has not arrived yet,
                    // the line ends with an empty role part.
                    text_view_username_and_rol.text = "${profile.username} | $roleStr"
                    text_view_name.text = profile.name
                    text_view_email.text = profile.email
                    text_view_phone.text = profile.phone
                    // A null URL leaves the avatar untouched. An empty URL is turned into null, so
                    // Picasso shows the placeholder instead of rejecting an empty path.
                    profile.imageUrl?.let { url ->
                        Picasso.get()
                                .load(if (url.isNotEmpty()) url else null)
                                .error(R.drawable.profile)
                                .placeholder(R.drawable.profile)
                                .fit()
                                .centerCrop()
                                .into(drawee_view_avatar)
                    }

                    // Defaults apply to every level not matched below, such as 0 or 5.
                    var levelResId = R.drawable.ic_level_emergente
                    var levelTxt = getString(R.string.profile_data_level_emergente)

                    when (profile.level) {
                        1 -> {
                            levelResId = R.drawable.ic_level_oro
                            levelTxt = getString(R.string.profile_data_level_oro)
                        }
                        2 -> {
                            levelResId = R.drawable.ic_level_magenta
                            levelTxt = getString(R.string.profile_data_level_magenta)
                        }
                        3 -> {
                            levelResId = R.drawable.ic_level_plata
                            levelTxt = getString(R.string.profile_data_level_plata)
                        }
                        4 -> {
                            levelTxt = getString(R.string.profile_data_level_emergente)
                        }
                    }

                    text_view_level.text = levelTxt
                    image_view_level.setImageResource(levelResId)
                    // Periods are stripped from the formatted date, such as those some locales add
                    // to abbreviated month names.
                    text_view_member_since.text = getString(R.string.profile_data_panel_member_since, formatDate(profile.createdAt, DATE_OUTPUT_FORMAT).replace(".", ""))

                }
            })

            commissions.observe(owner, Observer { commissions ->
                commissions?.let {
                    text_view_commissions_day.text = it.today.toCurrency()
                    text_view_commissions_week.text = it.week.toCurrency()
                    text_view_commissions_month.text = it.month.toCurrency()

                    // Marking the views selected lets a TextView marquee-scroll long amounts when
                    // its layout asks for that.
                    text_view_commissions_day.setSelected(true)
                    text_view_commissions_week.setSelected(true)
                    text_view_commissions_month.setSelected(true)
                }
            })

            posSale.observe(owner, Observer { sale ->
                sale?.let {
                    text_view_sales_on_pos.text = it.totalSales.toFomatedString()
                    text_view_sales_on_pos_total_amount.text = it.totalAmount.toCurrency()

                    text_view_sales_on_pos.setSelected(true)
                    text_view_sales_on_pos_total_amount.setSelected(true)
                }
            })

            brioSale.observe(owner, Observer { sale ->
                sale?.let {
                    text_view_sales_on_brio.text = it.totalSales.toFomatedString()
                    text_view_sales_on_brio_total_amount.text = it.totalAmount.toCurrency()

                    text_view_sales_on_brio.setSelected(true)
                    text_view_sales_on_brio_total_amount.setSelected(true)
                }
            })

            // Picks the employee whose posUserId equals the profile's, with 0 when there is no
            // profile. With no match, nothing opens.
            employeesPos.observe(owner, Observer {
                if (it != null) {
                    val posUserId = currentProfile.value?.posUserId ?: 0
                    val storeEmployee = it.find { it.posUserId == posUserId }
                    storeEmployee?.let {
                        val intent = Intent(baseContext, EmployeeActivity::class.java)
                        intent.putExtra("EMPLOYEE", it)
                        // The result returns to onActivityResult under CODE_UPDATE_RESULT.
                        startActivityForResult(intent, CODE_UPDATE_RESULT)
                    }
                }

            })

            error.observe(owner, Observer { err ->
                err?.let {
                    supportFragmentManager.let {
                        val tag = "MessageErrorDialog"
                        // The tag lookup keeps a second error dialog from stacking over one
                        // already shown.
                        if (it.findFragmentByTag(tag) == null) {
                            MessageErrorDialog.newInstance(err).apply {
                                isCancelable = false
                                show(it, tag)
                            }
                        }
                    }
                }
            })

            frecuencyList.observe(owner, Observer {
                it?.let {
                    // The adapter's label for each row is the catalog item's name; the same
                    // pattern is used for the other two catalogs.
                    val adapter = object : BrioSpinnerAdapter(
                            this@ProfileActivity, R.layout.simple_spinner_item,
                            it) {
                        override fun itemText(position: Int): String = it[position].name
                    }
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                    spinner_frecuency.adapter = adapter
                }

            })

            contactTypeList.observe(owner, Observer {
                it?.let {
                    val adapter = object : BrioSpinnerAdapter(
                            this@ProfileActivity, R.layout.simple_spinner_item,
                            it) {
                        override fun itemText(position: Int): String = it[position].name
                    }
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                    spinner_form.adapter = adapter
                }


            })

            weekDayList.observe(owner, Observer {
                it?.let {
                    val adapter = object : BrioSpinnerAdapter(
                            this@ProfileActivity, R.layout.simple_spinner_item,
                            it) {
                        override fun itemText(position: Int): String = it[position].name
                    }
                    adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                    spinner_week_day.adapter = adapter
                    // Saved contact data is requested only after the week-day spinner has its
                    // adapter, so the selections made in the contactData observer land on a
                    // populated spinner.
                    val storeId = currentStore.value?.storeId ?: 0
                    getContatData(storeId)
                }
            })

            contactData.observe(owner, Observer {
                it?.let {
                    // Only the newest (last) entry is applied; an empty list leaves the spinners
                    // as they are.
                    val data = it.lastOrNull() ?: return@Observer
                    spinner_form.setSelection(data.contactTypeId - SUM_DATA)
                    spinner_frecuency.setSelection(data.frecuencyId - SUM_DATA)
                    // weekDayId is used directly as the spinner position, without the SUM_DATA
                    // offset.
                    spinner_week_day.setSelection(data.weekDayId)

                }
            })

            isLoading.observe(owner, Observer {
                // A null loading value counts as false and dismisses the dialog.
                displayLoader(it == true)
            })

            showMessage.observe(owner, Observer {
                // Only an explicit true shows the toast; false and null do nothing.
                if (it != null && it){
                    val message = getString(R.string.profile_data_contact_message_correct)
                    displayToast(message)
                }
            })
        }
    }

    private fun displayLoader(show: Boolean) {
        when (show) {
            true -> {
                // The isShowing check avoids calling show on a dialog that is already visible;
                // dismiss is called without a check.
                if (!progressDialog.isShowing) progressDialog.show()
            }
            false -> progressDialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code, or a cancelled result, is ignored.
        if (requestCode == CODE_UPDATE_RESULT && resultCode == Activity.RESULT_OK) {
            // Passes RESULT_OK on to whichever screen started this one, so it can react to the
            // profile change.
            setResult(Activity.RESULT_OK)
            val storeId = viewModel?.currentStore?.value?.storeId ?: 0
            // A fresh employee list is observed here; the entry matching the profile's posUserId
            // supplies the new avatar URL.
            viewModel?.updateEmployeePOS(storeId)?.observe(this, Observer {
                viewModel?.apply {
                    val posUserId = currentProfile.value?.posUserId ?: 0
                    val employee = it?.find { it.posUserId == posUserId }
                    employee?.let {
                        // A null image URL is sent as an empty string.
                        updateImageProfile(it.posUserId, it.imageUrl ?: "")
                    }
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's home arrow acts like the back button. The call still falls through to the
        // superclass.
        if (item?.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Parses a service timestamp as UTC and reformats it in the device's time zone and locale with
     * outputFormat.
     */
    private fun formatDate(input: String?, outputFormat: String): String {
        if (input == null) return ""
        var output = ""

        try {
            val inputFormatter = SimpleDateFormat(DATE_SERVICE_FORMAT, Locale.getDefault())

            // Input dates are parsed as UTC
            inputFormatter.timeZone = TimeZone.getTimeZone("UTC")

            val outputFormatter = SimpleDateFormat(outputFormat, Locale.getDefault())
            // SimpleDateFormat reads the whole fraction as milliseconds, so keep only its first three digits.
            val date = inputFormatter.parse(input.replace(Regex("(\\.\\d{3})\\d+"), "$1"))

            output = outputFormatter.format(date)
        } catch (exception: Exception) {

        }

        // An empty string is returned for null input or any unparseable timestamp.
        return output
    }

    private fun formatNetworkDate(): String {
        return SimpleDateFormat(UPDATE_DATE_OUTPUT_FORMAT, Locale.getDefault()).format(Date())
    }

    /**
     * Opens the password dialog with an empty argument; it cannot be dismissed by tapping outside,
     * and its completion callback does nothing.
     */
    private fun launchChangeProfilePasswordDialog() {
        val dialog = ChangeProfilePasswordDialog.newInstance("").apply {
            isCancelable = false
            onCompletePassword = {

            }
        }

        dialog.show(supportFragmentManager, "ChangePasswordDialog")
    }

    companion object {
        /**
         * Request code that links the employee-edit launch to its handling in onActivityResult.
         */
        private const val CODE_UPDATE_RESULT = 1984

        const val DATE_OUTPUT_FORMAT = "dd/MMM/yyyy"
        const val UPDATE_DATE_OUTPUT_FORMAT = "dd/MMM/yyyy, hh:mm aaa"
        /**
         * Expected service timestamps carry six fraction digits after the seconds, in UTC.
         */
        private const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS"
    }
}
