package lat.brio.brio3.module.service.fondeo

import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_fondeo_info.*

import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.fundingManager.AutofondeoActivity
import lat.brio.brio3.module.fundingManager.RequestRecharguesActivity
import lat.brio.brio3.module.fundingManager.WalletConfingurationActivity
import lat.brio.brio3.widget.OpenCameraQRActivity
import lat.brio.core.widget.alertdialog.dialogView
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

class FondeoInfoActivity : ViewModelActivity<FondeoInfoViewModel>(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_fondeo_info
    /**
     * Request code for the QR camera screen, so that onActivityResult handles only results coming
     * back from startCameraQR.
     */
    private val QR_REQUEST = 10

    @Inject
    lateinit var fondeoFactory: FondeoInfoViewModel.Factory
    /**
     * Created in initMembers and handed to showLoader by the loading observer; as a lateinit, any
     * use before initMembers has run throws.
     */
    private lateinit var progressDialog: LockScreenProgressDialog


    override fun initMembers() {
        progressDialog = LockScreenProgressDialog(this)
    }

    override fun initViewModel() {
        // Injection has to come first, because the next line reads fondeoFactory, which stays
        // unset until Injector fills it.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, fondeoFactory).get(FondeoInfoViewModel::class.java)
    }

    override fun setupListeners() {
        back_button.setOnClickListener(this)
        rl_electronic_money.setOnClickListener(this)
        rl_fonding_paynet.setOnClickListener(this)
        rl_fonding_bank_azteca.setOnClickListener(this)
        rl_fonding_recollection.setOnClickListener(this)
        rl_fonding_autofunding.setOnClickListener(this)

    }

    override fun attachObservers() {
        viewModel?.let {
            // Null loading values are ignored; true or false is passed to showLoader to show or
            // hide the lock-screen progress dialog.
            it.isLoading().observe(this, Observer { isLoading -> isLoading?.let { booleanLoading -> showLoader(progressDialog, booleanLoading)  } })

            it.recollectionSucces.observe(this, Observer{ showDialogSFundingSucces()})
            it.recollectionSuccesError.observe(this,Observer { showDialogSFundingError() })
            // Unlike the success and error observers, this one reacts only to non-null values, and
            // it reuses the error dialog.
            it.qrInvalid.observe(this,Observer { qrinvalid -> qrinvalid?.let { showDialogSFundingError() }})

            // Recollection stays disabled until a request with a valid origin id arrives
            rl_fonding_recollection.isEnabled = false
            rl_fonding_recollection.setBackgroundResource(R.drawable.button_rounded_no_border_fill_gray)

            // Each emission decides the button state from the request's origin id, so a later
            // invalid request disables recollection again. A value already held by resultRequest
            // is delivered once the activity is started, replacing the gray default set above.
            it.resultRequest.observe(this, Observer { requestTrade ->
                if(requestTrade.originIdIsValid()) {
                    rl_fonding_recollection.isEnabled = true
                    rl_fonding_recollection.setBackgroundResource(R.drawable.button_rounded_press_half_no_border_profile_small_radious)
                }else {
                    rl_fonding_recollection.isEnabled = false
                    rl_fonding_recollection.setBackgroundResource(R.drawable.button_rounded_no_border_fill_gray)
                }
            })
        }
    }

    override fun getModelClass(): Class<FondeoInfoViewModel> = FondeoInfoViewModel::class.java

    /**
     * One listener serves every clickable view and dispatches on its id; a null view or an id not
     * listed here does nothing.
     */
    override fun onClick(view: View?) {
        view?.let {
            when (it.id) {
                R.id.back_button ->  onBackPressed()

                R.id.rl_electronic_money -> {
                    val intent = Intent(this,WalletConfingurationActivity::class.java)
                    startActivity(intent)
                }
                R.id.rl_fonding_paynet -> startFondeoInfo(FondingBalanceInfoActivity.FONDING_TYPE_PAYNET)
                R.id.rl_fonding_bank_azteca -> startFondeoInfo(FondingBalanceInfoActivity.FONDING_TYPE_BANK_AZTECA)
                R.id.rl_fonding_recollection -> {
                    val intent = Intent(this, RequestRecharguesActivity::class.java)
                    startActivity(intent)


                }
                R.id.rl_fonding_autofunding -> {
                    val intent = Intent(this,AutofondeoActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The funding type goes under the "fonding_type_key" extra, so FondingBalanceInfoActivity must
     * read that exact key.
     */
    fun startFondeoInfo(fondeoType: Int) {
        val intent = Intent(this,FondingBalanceInfoActivity::class.java)
        intent.putExtra("fonding_type_key", fondeoType)
        startActivity(intent)
    }

    /**
     * The scanned result comes back through onActivityResult, matched by QR_REQUEST.
     */
    fun startCameraQR() {
        val intent = Intent(this,OpenCameraQRActivity::class.java)
        startActivityForResult(intent,QR_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are handled only when the screen returned OK for QR_REQUEST with data; a missing
        // "QR_MESSSAGE" extra yields null and is skipped.
        if(resultCode == RESULT_OK) {
            if(requestCode == QR_REQUEST && data != null) {
                val qr = data.getStringExtra("QR_MESSSAGE")
                qr?.let {
                    Timber.v("QR CODE  ${it}")
                    // Whatever createBodyCollect does with the scanned text, this screen only
                    // reacts through the recollectionSucces, recollectionSuccesError and qrInvalid
                    // observers registered in attachObservers.
                    viewModel.createBodyCollect(it)
                }
            }
        }
    }


    fun showDialogSFundingSucces() {

        dialogView(
                this,
                {

                    setBackgroundTransparent(true)

                    positiveClickListener(R.id.success_button)

                },
                R.layout.dialog_recollection_success_layout
        )?.show()
    }

    /**
     * Shown both for a failed recollection and for an invalid QR code. Its positive button reopens
     * the camera through startCameraQR, so the user can keep rescanning until a code succeeds or
     * they cancel.
     */
    fun showDialogSFundingError() {
        dialogView(
                this,
                {

                    setBackgroundTransparent(true)
                    positiveClickListener(R.id.success_button) {
                        startCameraQR()

                    }
                    // The cancel button id comes from the lat.brio.hvarcore R class, not this
                    // app's R, so it must exist in the dialog_recollection_error_layout layout
                    // under that library's id.
                    negativeClickListener(lat.brio.hvarcore.R.id.cancel_button)
                },
                R.layout.dialog_recollection_error_layout
        )?.show()
    }



}
