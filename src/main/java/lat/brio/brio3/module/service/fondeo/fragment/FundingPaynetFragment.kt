/*
 * Shows the cash-deposit reference for the current cash drawer as text and as a barcode image.
 * From there the user can enlarge the barcode in a dialog, email the reference, open a store map
 * in a browser, or post the view model's affiliates event. attachObservers loads the cash drawer
 * session for this device and stores its reference in referenceNumber. Every click path checks
 * that reference with isvalidReference before it opens a dialog. The toolbar menu watches
 * currentStore and currentProfile on the activity-scoped view model to fill in the store code and
 * the profile icon.
 */
package lat.brio.brio3.module.service.fondeo.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuItemCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import lat.brio.brio3.R
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.brio3.module.SurveyActivity
import lat.brio.brio3.module.ViewModelFragmentHVAR
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.iconForConnectionStatus
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toast
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel
import lat.brio.brio3.module.service.fondeo.dialog.CodeBarPaynetFoundingDialog
import lat.brio.brio3.module.service.fondeo.dialog.SendEmailCodebarDialog
import lat.brio.brio3.widget.actionprovider.ProfileActionProvider
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.core.widget.progress.LockScreenProgressDialog

class FundingPaynetFragment : ViewModelFragmentHVAR<FondeoInfoViewModel>(),View.OnClickListener {

    private var progress: LockScreenProgressDialog? = null
    private var menus: Menu? = null
    private val URL_MAP_PAYNER_STORES = "https://www.paynet.com.mx/mapa-tiendas/index.html"
    /**
     * Set as the static listener of SendEmailCodebarDialog just before that dialog is shown. The
     * email address the dialog returns is passed on to sendEmailPaynetReference.
     */
    private val sendEmailListener = object : SendEmailCodebarDialog.IsendEmailCodeBar{
        override fun emailToSendCodeBar(email: String) {
            sendEmailPaynetReference(email)
        }
    }
    @Inject
    lateinit var fondeoViewModelFactory: FondeoInfoViewModel.Factory
    /**
     * Null until the cash drawer observer first fires. After that it is never empty, because a
     * missing or empty reference becomes "0", which isvalidReference rejects.
     */
    var referenceNumber : String?=null

    override fun getModelClass(): Class<FondeoInfoViewModel> = FondeoInfoViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_funding_paynet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu are never called, and
        // the toolbar store code and profile icon stay empty.
        setHasOptionsMenu(true)
    }

    override fun initViewModel() {
        // The view model is scoped to the activity, so its currentStore and currentProfile
        // LiveData are shared with other fragments of the same activity.
        this.activity?.let {
            viewModelFactory = ViewModelFactory(it)
            viewModel = ViewModelProviders.of(it,viewModelFactory).get(getModelClass())
        }
    }

    override fun initMembers() {
        progress = LockScreenProgressDialog(requireContext())
        val content8 = SpannableString(getString(R.string.fondeo_info_paynet_gps))
        // The underline covers the whole string, from 0 to its length, so the text reads as a
        // link; flag 0 uses the default span behaviour.
        content8.setSpan(UnderlineSpan(), 0, content8.length, 0)
        requireView().findViewById<TextView>(R.id.text_position8)?.text = content8

        val content9 = SpannableString(getString(R.string.fondeo_info_paynet_afiliados))
        content9.setSpan(UnderlineSpan(), 0, content9.length, 0)
        requireView().findViewById<TextView>(R.id.text_position9)?.text = content9
    }

    override fun setupListeners() {
        // All of these views send their clicks to onClick below; if a view id is missing from the
        // layout, the safe call skips that listener.
        requireView().findViewById<Button>(R.id.btn_funding_paynet_codebar)?.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_funding_paynet_back)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_position9)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_text_position9)?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_text_position8)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_position8)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.text_send_email_codebar)?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each row has both a text and a button, and both trigger the same action.
            R.id.text_position8, R.id.btn_text_position8 ->{
                openURLIntent();
            }
            R.id.text_position9, R.id.btn_text_position9 ->{
                // Posting Unit only signals observers of showAfiliatesPaynet; this fragment does
                // not observe that LiveData itself.
                viewModel.showAfiliatesPaynet.value=Unit
            }
            R.id.btn_funding_paynet_codebar ->{
                // This guard is needed because showCodeBaryPaynetDialog dereferences
                // referenceNumber with !!; an invalid reference shows a long error toast instead.
                if (isvalidReference())
                    showCodeBaryPaynetDialog() else toast(getString(R.string.fondeo_info_paynet_error),Toast.LENGTH_LONG)
            }
            R.id.btn_funding_paynet_back -> activity?.onBackPressed()
            R.id.text_send_email_codebar ->{
                if (isvalidReference())
                    showSendCodeBaryPaynetDialog() else toast(getString(R.string.fondeo_info_paynet_error),Toast.LENGTH_LONG)
            }
        }
    }

    private fun openURLIntent(){
        val url = URL_MAP_PAYNER_STORES
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    private fun isvalidReference() : Boolean{
        // Rejects null, "0" and "". For example, when the session has no reference, the observer
        // stores "0", so this returns false.
        return referenceNumber != null && referenceNumber != "0" && referenceNumber != "" }

    override fun attachObservers() {
        activity?.let { it.getDeviceId() }
        // If the activity is gone, this throws NullPointerException before the query runs. The
        // observer is tied to this fragment's lifecycle.
        viewModel.getCurrentCashDrawer(activity?.let { getDeviceId(it) } ?: throw NullPointerException()).observe(this, Observer { cashDrawerSession->
            referenceNumber = cashDrawerSession?.referenceCodeOpenPay ?: "0"
            if(referenceNumber == ""){
                referenceNumber="0"
            }
            requireView().findViewById<TextView>(R.id.paynet_reference)?.text = referenceNumber
            requireView().findViewById<TextView>(R.id.code_bar_text)?.text = referenceNumber
            if(isvalidReference()){
                val barCode = CodeBarPaynetFoundingDialog.makeBarCode(referenceNumber!!)
                // makeBarCode can return null; the image then keeps whatever it showed before.
                if(barCode != null){
                    requireView().findViewById<ImageView>(R.id.img_barcode)?.setImageBitmap(barCode)
                }
            }
        })
    }

    /**
     * Dialog to view CodeBar Paynet
     */
    private fun showCodeBaryPaynetDialog(){
        val codeBaryPaynetFoundingDialog = CodeBarPaynetFoundingDialog.newInstance(referenceNumber!!)
        // Because the dialog is not cancelable, it closes only through its own controls.
        codeBaryPaynetFoundingDialog.isCancelable =false
        fragmentManager?.let { codeBaryPaynetFoundingDialog.show(it,"CodeBarPaynetFoundingDialog") }
    }

    /**
     * Dialog to send an email with reference paynet
     */
    private fun showSendCodeBaryPaynetDialog(){
        val foundingDialog = SendEmailCodebarDialog.newInstance(referenceNumber!!)
        // The listener is a static field on the dialog class and is reassigned before every show,
        // so the fragment that opened the dialog most recently gets the callback.
        SendEmailCodebarDialog.listener = sendEmailListener
        foundingDialog.isCancelable =false
        fragmentManager?.let { foundingDialog.show(it,"SendEmailCodebarDialog") }
    }

    fun sendEmailPaynetReference(email: String){
        // If no store is loaded yet, nothing is sent and no toast appears. A true response shows
        // the success toast and anything else shows the error toast.
        viewModel.currentStore.value?.storeId?.let {
            viewModel.sendMailReferencePaynet(it,email,referenceNumber ?: "0").observe(this, Observer { response ->
                if (response) toast(getString(R.string.send_mail_reference_paynet_success))
                else toast(getString(R.string.error_send_mail_reference_paynet))
            })
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menus = menu
        // onPrepareOptionsMenu can run many times. Removing the old observers first stops each
        // call from adding another one that updates the same menu.
        viewModel.currentProfile.removeObservers(this)
        viewModel.currentProfile.observe(this, Observer { profile ->
            profile?.let {
                val item = menu.findItem(R.id.action_profile)
                val provider = item?.let { MenuItemCompat.getActionProvider(it) } as ProfileActionProvider
                it.imageUrl?.let { imageUrl -> provider.setImageUri(imageUrl) }
                provider.setIcon(iconForConnectionStatus())
                // A click on the custom provider view is forwarded to onOptionsItemSelected, so
                // tapping the icon acts like selecting the profile item.
                provider.setClickListener(View.OnClickListener { _ -> item?.let { this.onOptionsItemSelected(it) } })
            }
        })
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first drops items already in the menu, so inflating the toolbar menu does not
        // create duplicates.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_home_toolbar, menu)
        val menuItem = menu.findItem(R.id.action_balance)
        // The cast requires the action_balance action view to be a ConstraintLayout that contains
        // text_store_code and ic_toolbar_imageview.
        val actionView = menuItem?.actionView as ConstraintLayout
        val label = actionView.findViewById<View>(R.id.text_store_code) as TextView
        // Removing the old observers here has the same purpose as in onPrepareOptionsMenu: only
        // one observer writes to the label.
        viewModel.currentStore.removeObservers(this)
        viewModel.currentStore.observe(this, Observer {
            it?.let {
                label.text = "${it.storeId}"
            }
        })

        val cashNavigation = actionView.findViewById<View>(R.id.ic_toolbar_imageview) as ConstraintLayout

        cashNavigation.setOnClickListener { view ->
            activity?.let{
                // The cash drawer popup is built with this device's id and anchored to the tapped
                // toolbar view.
                CashDrawerPopup.Builder(it).deviceId(getDeviceId(it)).build(view)
            }
        }
        //Starts the manager to check hvar service
        startHvarListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_notifications ->
                startActivity(Intent(context, NotificationsActivity::class.java))
            R.id.action_messages ->
                startActivity(Intent(context, SurveyActivity::class.java))
            R.id.action_profile->{
                // The flag is set before ProfileActivity starts, so it is already set when that
                // activity reads it.
                AppPreferences.contactInformation = true
                startActivity(Intent(context, ProfileActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }
    companion object {
        @JvmStatic
        fun newInstance() =
           FundingPaynetFragment()
    }

}
