/*
 * Runs a mobile card payment screen: it shows the payment-methods fragment, checks the entered
 * total against configured limits and the Bluetooth state, and then tells PaymentViewModel to
 * start the payment. The view model reports back through LiveData (signature requests and errors),
 * and the fragment reports back through its interface (disconnection and approval). A
 * BroadcastReceiver keeps isBTenabled in step with the adapter state; it is registered in onCreate
 * and onRestart and removed in onStop and onDestroy. A signature image returned by a separate
 * activity is passed to the view model after a short delay. On success the screen switches to a
 * completion fragment, and the continue button is rebound to finish the activity.
 */
package lat.brio.brio3.module.payment

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_payment_mobile.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.exceptions.PendingTransactionIncomplete
import lat.brio.brio3.data.local.exceptions.PendingTransactionNotFound
import lat.brio.brio3.data.local.product.SalesModel
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.replaceFragmentSafely
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.brio3.utils.AlertDialogCustomLayout

import timber.log.Timber

class CardPaymentMobileActivity : ViewModelActivity<PaymentViewModel>(),
    PaymentMethodsFragment.PaymentMethodFragmentInterface,
    AlertDialogCustomLayout.ISuccessCustomAlert {

    /**
     * AMOUNT_TRANSACTION_SALE is used both as the key for the incoming argument and as the key for
     * the outgoing result extra. SIGNATURE_CODE is the request code for the signature activity and
     * is also the value onActivityResult compares against.
     */
    companion object {
        const val SIGNATURE_CODE = 10002
        const val DATA_TERMINAL = "data"
        const val MESSAGE_TERMINAL = "message"
        const val IMAGE_SIGNATURE = "image_signature"
        const val TRANSACTION_ID = "transaction_id"
        const val AMOUNT_TRANSACTION_SALE = "type_transaction_sale"
    }

    /**
     * Set only when the arguments carry AMOUNT_TRANSACTION_SALE. It decides what the continue
     * button posts, what attachObservers pushes into the view model, and whether a result is set
     * on finish.
     */
    private var isSalePayment: Boolean = false
    private var amountSalePayment = 0.0
    /**
     * Copied from viewModel.amountPayment when continue is pressed in the sale path. It stays 0.0
     * otherwise and is returned as the result extra.
     */
    private var amountEntered = 0.0
    private var transactionId = 0
    private var salesEntity: SalesModel.SalesEntity? = null
    private var saleType = 100

    /**
     * Written by validateIfBluetoothIsOn and by bStateReceiver, and read only by the continue
     * button.
     */
    private var isBTenabled = false
    private val mBluetoothAdapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * One error dialog is shared by amount validation, view-model errors and disconnection. Every
     * caller checks isDialogShowing first, so at most one error dialog is on screen at a time.
     */
    private val alertErrorDialog = AlertDialogCustomLayout()
    private val alertSuccessDialog = AlertDialogCustomLayout()

    @Inject
    lateinit var pvmFactory: PaymentViewModel.Factory


    override fun initViewModel() {
        // Injection must happen before pvmFactory is read on the next line, otherwise the lateinit
        // access throws.
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, pvmFactory).get(PaymentViewModel::class.java)
    }

    override fun getModelClass(): Class<PaymentViewModel> {
        return PaymentViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_payment_mobile
    }

    /**
     * Each key is optional, and a missing key leaves the field at its default. For example, with
     * no amount key isSalePayment stays false.
     */
    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        if (arguments.containsKey(AMOUNT_TRANSACTION_SALE)) {
            isSalePayment = true
            amountSalePayment = arguments.getDouble(AMOUNT_TRANSACTION_SALE)
        }
        if (arguments.containsKey(TRANSACTION_ID)) {
            transactionId = arguments.getInt(TRANSACTION_ID)
        }
        if (arguments.containsKey("sale_key"))
            salesEntity = arguments.getSerializable("sale_key") as SalesModel.SalesEntity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceiver(bStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun initMembers() {
        replaceFragment(
            "PaymentMethodsFragment",
            PaymentMethodsFragment.newInstance(
                saleType = saleType,
                isPaymentSale = isSalePayment
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground. If the adapter is off, enable() is requested,
        // but the flag stays false until the receiver sees STATE_ON.
        validateIfBluetoothIsOn()

    }

    override fun onRestart() {
        super.onRestart()
        // Re-registers here because onStop removed the receiver, and onCreate does not run again
        // on a restart.
        registerReceiver(bStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    override fun onStop() {
        super.onStop()
        // The receiver may already be unregistered, for example by onStop before onDestroy.
        // Android throws IllegalArgumentException in that case, so the exception is logged instead
        // of crashing.
        try {
            unregisterReceiver(bStateReceiver)
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    override fun setupListeners() {
        back_btn.setOnClickListener {
            onBackPressed()
        }
        button_cancel.setOnClickListener {
            onBackPressed()
        }
        // Continue goes ahead only when the amount is valid, Bluetooth is on and
        // ServiceConstants.cardProvider is true. A sale payment posts false to initPaymentEntity
        // and marks the payment as mobile, while any other payment posts true.
        button_continue.setOnClickListener {
            if (validateAmountMaxMin()) {
                if (isBTenabled) {
                    if (ServiceConstants.cardProvider) {
                        if (isSalePayment) {
                            amountEntered = viewModel.amountPayment
                            viewModel.isMobileCardPayment = true
                            viewModel.initPaymentEntity.value = false
                        } else {
                            viewModel.initPaymentEntity.value = true
                        }
                        // Back and cancel stay disabled while the payment runs. They are
                        // re-enabled on device disconnection or after onSuccessPayment.
                        enableButtons(false)
                    } else {
                        displayToast(getString(R.string.billpocket_application_not_found))
                    }
                } else {
                    displayToast("Es necesario activar Bluetooth")
                }
            }
        }
    }

    /**
     * Checks viewModel.totalPayment against the configured card-provider limits. For example, with
     * a minimum of 10 and an amount of 5, the minimum-error dialog is shown and false is returned.
     * An amount inside the limits returns true unless it is 0.0.
     */
    private fun validateAmountMaxMin(): Boolean {
        val amount = viewModel.totalPayment
        var textError = ""

        val hasError = when {
            amount < AppPreferences.cardProviderSetting.minimum -> {
                textError = getString(
                    R.string.partials_amount_error_minimum, AppPreferences.cardProviderSetting.minimum.toString()
                )
                true
            }

            amount > AppPreferences.cardProviderSetting.maximum -> {
                textError = getString(
                    R.string.partials_amount_error_maximum, AppPreferences.cardProviderSetting.maximum.toString()
                )
                true
            }
            else -> {
                false
            }
        }

        if (hasError && !alertErrorDialog.isDialogShowing) {
            alertErrorDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR, this, textError).show()
        }

        // The zero check runs after the dialog step. With a minimum above zero, an amount of 0.0
        // shows both the dialog and the toast. If the minimum is 0 or less, only the toast is
        // shown.
        if (amount == 0.0) {
            displayToast(getString(R.string.payment_mobile_amount_error))
            return false
        }

        return !hasError
    }

    override fun attachObservers() {
        // The device id is handed to the view model before any observer is attached.
        viewModel.setDeviceId(getDeviceId(this))
        // On tablets the signature activity is never launched from here. A null transaction is
        // ignored.
        viewModel.showSignDialog.observe(this, Observer<GenericTransaction> { transaction ->
            if (!AppPreferences.isTabletDevice && transaction != null) {
                showSignActivity(transaction)
            }
        })

        // Sale data is pushed into the view model only for sale payments. A null salesEntity skips
        // setSale.
        if (isSalePayment) {
            viewModel.amountSalePayment.value = amountSalePayment
            viewModel.transactionId = transactionId
            salesEntity?.let {
                viewModel.setSale(it)
            }
        }

        // Known exception types map to fixed messages, and the 504 gateway text is compared
        // case-insensitively. Any other error shows its own message, or an empty string when the
        // message is null.
        viewModel.error.observe(this, Observer<Throwable> { e ->
            e?.let {
                val msg = when {
                    it is PendingTransactionNotFound ->
                        getString(R.string.payment_pending_transaction_not_found)
                    it is PendingTransactionIncomplete ->
                        getString(R.string.payment_pending_transaction_incomplete)
                    it is IllegalStateException ->
                        getString(R.string.nfc_aplication_error)
                    it.message.equals("HTTP 504 - Gateway Timeout", ignoreCase = true) ->
                        getString(R.string.payment_pending_transaction_timeout)
                    else -> it.message ?: ""
                }
                if (!alertErrorDialog.isDialogShowing) {
                    alertErrorDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERROR_TERMINAL, this, msg)
                        .show()
                }
            }
        })
    }

    /**
     * The whole transaction goes under DATA_TERMINAL and its idTransaction goes under
     * MESSAGE_TERMINAL.
     */
    private fun showSignActivity(data: GenericTransaction?) {
        data?.let {
            val bundle = Bundle()
            val intent = Intent(this, MobileSignatureActivity::class.java)
            bundle.putSerializable(DATA_TERMINAL, it)
            bundle.putString(MESSAGE_TERMINAL, it.idTransaction)
            intent.putExtras(bundle)
            startActivityForResult(intent, SIGNATURE_CODE)

        }
    }

    /**
     * On phones, any touch while a view has focus hides the keyboard and the system UI. The event
     * is still dispatched normally afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!AppPreferences.isTabletDevice) {
            if (currentFocus != null) {
                hideKeyBoard()
                hideSystemUI()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun isDeviceConnected(connect: Boolean) {
    }

    /**
     * A disconnection re-enables back and cancel so the user can leave, and shows the given reason
     * in the shared error dialog.
     */
    override fun isDeviceDisConnected(isDisconnected: Boolean, reason: String) {
        if (isDisconnected) {
            enableButtons(true)
            if (!alertErrorDialog.isDialogShowing) {
                alertErrorDialog.createDialog(
                    AlertDialogCustomLayout.TypeCustomAlert.ERROR_TERMINAL,
                    this,
                    reason
                )
                    .show()
            }
        }
    }

    override fun onCommissionIsUpdated(commission: Double) {}

    /**
     * This activity registers as the success dialog's listener, so onSuccessPayment, the
     * ISuccessCustomAlert method, is reached through that dialog.
     */
    override fun paymentApproved() {
        alertSuccessDialog.setISuccessAlertDialog(this)
        enableButtons(false)
        alertSuccessDialog.createDialog(
            AlertDialogCustomLayout.TypeCustomAlert.SUCCESS_PAYMENT,
            this,
            getString(R.string.transaction_success)
        )
        alertSuccessDialog.dialog?.show()
    }

    private fun validateIfBluetoothIsOn() {
        if (!mBluetoothAdapter.isEnabled) {
            isBTenabled = false
            mBluetoothAdapter.enable()
        } else {
            isBTenabled = true
        }

    }

    /**
     * Only STATE_ON sets the flag to true. Off and both transitional states leave continue
     * blocked.
     */
    private val bStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            val action = intent.action
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                when (state) {
                    BluetoothAdapter.STATE_OFF -> isBTenabled = false
                    BluetoothAdapter.STATE_ON -> {
                        isBTenabled = true
                        displayToast("Activando Bluetooth")
                    }
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        isBTenabled = false
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        isBTenabled = false
                    }
                }
            }
        }
    }

    private fun replaceFragment(tag: String, fragment: Fragment) {
        replaceFragmentSafely(fragment, tag, containerViewId = R.id.container)
    }

    /**
     * Acts when resultCode equals SIGNATURE_CODE and extras are present. Cancel is disabled so the
     * flow cannot be abandoned while the signature is being sent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            SIGNATURE_CODE -> {
                data?.extras?.let {
                    button_cancel.isEnabled = false
                    val imageSign = it.getString(IMAGE_SIGNATURE) as String
                    // The timer is non-daemon and sendSignature runs on its thread, not on the
                    // main thread. It is cancelled in finally, so the timer thread ends even if
                    // sending throws.
                    val timer = Timer("SendSignature", false)
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            try {
                                viewModel.sendSignature(imageSign)
                            } finally {
                                timer.cancel()
                            }
                        }
                    }, 300)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(bStateReceiver)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Wires the interface every time a PaymentMethodsFragment attaches, including after the
     * activity is recreated.
     */
    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        when (fragment) {
            is PaymentMethodsFragment ->
                fragment.setPaymentMethodFragmentInterface(this)
        }
    }

    /**
     * Replaces the fragment and switches the header to the success state.
     */
    override fun onSuccessPayment() {
        replaceFragment("PaymentCompleteFragment", PaymentCompleteFragment.newInstance(isSalePayment))
        enableButtons(true)
        button_cancel.visibility = View.GONE
        icon_card.visibility = View.GONE
        icon_success.visibility = View.VISIBLE
        title_payment.text = getString(R.string.transaction_text)
        subtitle_payment.text = getString(R.string.success_text)
        button_continue.text = getString(R.string.payment_complete_finish)
        // Rebinding replaces the earlier continue listener, so the payment flow cannot be started
        // again from this screen.
        button_continue.setOnClickListener {
            if (isSalePayment) {
                val intent = Intent()
                intent.putExtra(AMOUNT_TRANSACTION_SALE, amountEntered)
                // Result code 1000 carries amountEntered back to the caller for sale payments
                // only.
                setResult(1000, intent)
            }
            if (viewModel.isMobileCardPayment)
                // isMobileCardPayment is set only in the sale path of the continue button, so
                // deleteSale runs only there.
                viewModel.deleteSale()
            finish()
        }
    }

    /**
     * Only back and cancel are toggled here, and continue stays enabled.
     */
    private fun enableButtons(isEnable: Boolean) {
        back_btn.isEnabled = isEnable
        button_cancel.isEnabled = isEnable
    }
}
