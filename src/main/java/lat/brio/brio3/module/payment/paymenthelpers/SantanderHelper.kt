/*
 * Runs a card payment on a paired card reader through PragaController, acting as its listener and
 * passing each step to a PaymentHelperInteface. initSantanderController configures the controller
 * from Base64-encoded provider parameters. initPayment stores the amount and requests paired
 * devices, and a single device is connected automatically. The connection starts doRetail; card
 * data triggers sendPay; the result becomes a GenericTransaction and leads either to a signature
 * or straight to mailing the voucher. All state lives in the companion object, and
 * initSantanderController must run first because it sets the lateinit controller and listener.
 */
package lat.brio.brio3.module.payment.paymenthelpers

import android.content.Context
import android.util.Base64
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.toDecimalFormat
import lat.brio.brio3.module.payment.PaymentConstants
import lat.brio.core.utils.runOnWorkerThread
import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices
import mx.com.telvinix.pragaintegration.beans.PragaCardInformation
import mx.com.telvinix.pragaintegration.beans.PragaError
import mx.com.telvinix.pragaintegration.beans.PragaHelperLogin
import mx.com.telvinix.pragaintegration.beans.PragaListTransaction
import mx.com.telvinix.pragaintegration.beans.PragaReader
import mx.com.telvinix.pragaintegration.beans.PragaTransaction
import mx.com.telvinix.pragaintegration.controller.PragaController
import mx.com.telvinix.pragaintegration.controller.PragaListener
import mx.com.telvinix.pragaintegration.enums.PragaDeviceReader
import mx.com.telvinix.pragaintegration.enums.PragaEnvironment
import mx.com.telvinix.pragaintegration.enums.ProcessStatus
import mx.com.telvinix.pragaintegration.enums.ScanProcess

class SantanderHelper(val context: Context) : PragaListener {

    /**
     * Companion fields are shared by every SantanderHelper, so creating a second helper replaces
     * the controller and listener for all of them; MailTask also reaches pragaController through
     * here.
     */
    companion object {
        private var amountWhitCommission = 0.0
        lateinit var pragaController: PragaController
        private var santanderAmount = 0.0
        private var santanderIdentifier: String = ""
        lateinit var messagesListener: PaymentHelperInteface
        private var MERCHANT_CONSTANT = "C"
        /**
         * Set by onPragaError and cleared when devices are listed or connected; while it is true,
         * onReturnStatusTransaction drops status messages.
         */
        private var haveError = false
        /**
         * Set once a transaction result arrives and reset by initPayment, so a connection callback
         * that comes after the result cannot start a second retail.
         */
        var isDesconnected = false
        lateinit var genericTransaction: GenericTransaction
    }

    /**
     * Takes the last parameter whose name matches, so a later duplicate wins, then Base64-decodes
     * it as UTF-8. With no match, last() throws NoSuchElementException, which is caught to show a
     * message and return an empty string; a Base64 decoding error is not caught here.
     */
    fun getDataSantander(name: String): String {
        return try {
            val dataSantander64 = AppPreferences.cardProviderSetting.cardProviderParamenters.filter {
                it.name.equals(name)
            }.last().value
            val dataSantanderDecode = Base64.decode(dataSantander64, Base64.DEFAULT)
            String(dataSantanderDecode, Charsets.UTF_8)
        } catch (e: NoSuchElementException) {
            messagesListener.showMessageQpos("No tienes los parametros configurados para realizar el cobro con tarjeta")
            ""
        }
    }

    fun initSantanderController(mListener: PaymentHelperInteface) {
        messagesListener = mListener
        pragaController = PragaController(context, this, PragaEnvironment.PROD)
        var dataSantander = getDataSantander(PaymentConstants.SANTANDER_BUSSINES_ID)
        // A non-empty, non-zero business id from the settings overrides the configured parameter
        if (AppPreferences.cardProviderSetting.businessId != null) {
            if (!AppPreferences.cardProviderSetting.businessId?.toString()?.trim().equals("")) {
                // toInt throws NumberFormatException for a non-numeric business id, and this
                // method does not catch it.
                if (AppPreferences.cardProviderSetting.businessId?.toInt() != 0) {
                    dataSantander = AppPreferences.cardProviderSetting.businessId!!
                }
            }
        }
        // All three getDataSantander calls run before the last argument is checked. If the
        // business id is not an integer (for example, the empty string returned when it is unset),
        // toIntOrNull gives null and the method returns without configuring the controller.
        pragaController.setCustomerConfiguration(
            getDataSantander(PaymentConstants.SANTANDER_API_KEY),
            getDataSantander(PaymentConstants.SANTANDER_ENCRIPTATION_KEY),
            getDataSantander(PaymentConstants.SANTANDER_USUARIO_W_REST),
            dataSantander.toIntOrNull() ?: return
        )
    }

    /**
     * getBondedDevices leads to onReturnBondedDevices, which reconnects at once when exactly one
     * reader is paired.
     */
    fun disconect() {
        pragaController.disconnectDevice()
        pragaController.getBondedDevices()
    }

    fun initPayment(identifier: String = "", amount: Double = 0.00, mAmountWhitCommission: Double) {
        santanderIdentifier = identifier
        santanderAmount = amount.toDecimalFormat().toDouble()
        amountWhitCommission = mAmountWhitCommission
        // The device type is set before listing devices, and the list arrives in
        // onReturnBondedDevices. isDesconnected is cleared so that the coming connection callback
        // is not ignored.
        pragaController.setDevice(PragaDeviceReader.QPOS)
        pragaController.getBondedDevices()
        isDesconnected = false
    }

    override fun onReturnBondedDevices(bondedDevices: MutableList<PragaBondedDevices>?) {
        haveError = false
        messagesListener.upgradeProgressStatus(true)
        // Only exactly one paired reader is connected automatically. A null list, an empty list or
        // several readers go to multipleDevices, and the UI then calls connectDevice with its
        // choice.
        if (bondedDevices != null && bondedDevices.size == 1) {
            pragaController.connectDevice(bondedDevices[0].address)
        } else {
            messagesListener.upgradeProgressStatus(false)
            messagesListener.multipleDevices(bondedDevices)
        }
    }

    fun connectDevice(bondedDevice: PragaBondedDevices) {
        haveError = false
        pragaController.connectDevice(bondedDevice.address)
    }

    override fun onDeviceConnected(isConnected: Boolean) {
        if (isDesconnected) return
        messagesListener.upgradeProgressStatus(false)
        if (isConnected) {
            messagesListener.isDeviceBluetoothConnected(true)
            sendProcess()
        } else {
            messagesListener.isLoadingPayment(Pair(false, ""))
            messagesListener.showMessageQpos("Enciende tu lector")
        }
    }

    fun sendProcess() {
        // Only checks that some parameter exists, not the specific ones. doRetail runs off the
        // main thread with the amount as Double.toString, for example 150.5 becomes "150.5".
        if (AppPreferences.cardProviderSetting.cardProviderParamenters.isNotEmpty()) {
            messagesListener.upgradeProgressStatus(true)
            runOnWorkerThread {
                pragaController.doRetail(
                    santanderAmount.toString(),
                    santanderIdentifier,
                    null
                )
            }
        } else {
            messagesListener.showMessageQpos("No tienes los parametros configurados para realizar el cobro con tarjeta")
        }
    }

    override fun onReturnCardInformation(cardInformation: PragaCardInformation?) {
        // The card data itself is not used; receiving it is the signal to send the payment.
        pragaController.sendPay(MERCHANT_CONSTANT)
    }

    override fun onReturnTransactionResult(transaction: PragaTransaction?) {
        // The reader is disconnected and isDesconnected set before anything else, so late
        // connection callbacks stop early.
        pragaController.disconnectDevice()
        isDesconnected = true
        messagesListener.isLoadingPayment(Pair(false, ""))
        if (transaction == null) return
        if (transaction != null) {
            genericTransaction =
                GenericTransaction(
                    folio = transaction.folio,
                    idTransaction = transaction.idTransaction,
                    ccType = transaction.ccType,
                    ccNumber = transaction.ccNumber,
                    auth = transaction.auth,
                    reference = transaction.reference,
                    amount = transaction.amount,
                    date = transaction.date,
                    response = transaction.response,
                    isApproved = transaction.isApproved,
                    appIDLabel = transaction.appIDLabel,
                    errorDescription = transaction.errorDescription
                )
        }
        // The details combine the reader's result with the commission-inclusive amount stored by
        // initPayment.
        val transactionDetails = PaymentConstants.extractSantanderTransactionDetails(genericTransaction, amountWhitCommission)

        when (transaction!!.isApproved) {
            true -> {
                messagesListener.addPaymentFolios(genericTransaction.folio)
                // Contactless or chip-and-PIN approvals skip the signature and mail the voucher at
                // once. Other approvals open the sign dialog, whose result comes back through
                // sendSignature, signVoucher and onReturnSingVoucher before sendMail.
                if (transaction.isQPS || transaction.isChipPin) {
                    messagesListener.returnCardPayment(true, genericTransaction, transactionDetails)
                    messagesListener.showMessageQposDialog(Pair(genericTransaction, null))
                    sendMail()
                } else {
                    messagesListener.returnCardPayment(true, genericTransaction, transactionDetails)
                    messagesListener.showSignDialog(genericTransaction)
                }
            }

            false ->{
                messagesListener.returnCardPayment(false, genericTransaction, transactionDetails)
                messagesListener.showMessageQposDialog(Pair(genericTransaction, null))
            }
        }
    }

    /**
     * Throws ClassCastException if signature is not a String. It uses the folio of the latest
     * result, so calling it before any result throws UninitializedPropertyAccessException.
     */
    fun sendSignature(signature: Any) {
        signature as String
        pragaController.signVoucher(signature, genericTransaction.folio)
        messagesListener.showMessageQposDialog(Pair(genericTransaction, null))
    }

    /**
     * Called after signVoucher. It closes the sign dialog and mails the voucher only when the
     * signature was accepted.
     */
    override fun onReturnSingVoucher(sent: Boolean, error: PragaError?) {
        messagesListener.showSignDialog(null)
        messagesListener.isLoadingPayment(Pair(false, ""))
        if (sent) {
            messagesListener.showMessageQpos("Enviando Correo")
            sendMail()
        } else {
            messagesListener.showMessageQpos(error?.description)
        }
    }

    /**
     * Defaults are evaluated at each call: the latest folio and the configured email. invokeAll
     * blocks the caller until MailTask ends or 2 seconds pass, then cancels it if it is
     * unfinished.
     */
    fun sendMail(folio: String = genericTransaction.folio, destination: String? = getDataSantander("SANTANDER_EMAIL")) {
        val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        singleExecutor.invokeAll(arrayListOf(MailTask(folio, destination, this)), 2, TimeUnit.SECONDS)
    }

    class MailTask(val folio: String, val destination: String?, val helper: SantanderHelper) : Callable<String> {
        override fun call(): String {
            // Sends the voucher to the given destination and then also to the configured address
            // when it differs. The destination must not be null.
            pragaController.sendVoucher(destination!!, folio)
            val configuredEmail = helper.getDataSantander("SANTANDER_EMAIL")
            // With the default destination, configuredEmail equals destination, so exactly one
            // voucher is sent.
            if (configuredEmail != destination) pragaController.sendVoucher(configuredEmail, folio)
            return "null"
        }
    }

    /**
     * Receives the outcome of each sendVoucher, so the message and progress update can run twice
     * when two addresses were mailed.
     */
    override fun onReturnVoucher(sent: Boolean, error: PragaError?) {
        if (sent) {
            messagesListener.showMessageQpos("Correo enviado")
        } else {
            messagesListener.showMessageQpos(error?.description)
        }
        messagesListener.upgradeProgressStatus(false)
    }

    /**
     * Cleans up the UI even when error is null. The three listed ids report the reader as
     * disconnected instead of opening an error dialog.
     */
    override fun onPragaError(error: PragaError?) {
        pragaController.disconnectDevice()
        haveError = true
        messagesListener.upgradeProgressStatus(false)
        messagesListener.isLoadingPayment(Pair(false, ""))
        messagesListener.showSignDialog(null)
        if (error != null) {
            when (error.id) {
                "MIT_E049", "PRAGA_E004", "PRAGA_E005" -> {
                    messagesListener.isDeviceBluetoothConnected(false)
                }
                else -> {
                    messagesListener.showMessageQposDialog(Pair(null, error.description))
                }
            }
        }
        pragaController.disconnectDevice()
    }

    /**
     * Comparisons ignore case. A finished message is dropped, a cancelled one opens a dialog only
     * on tablets, and any other message, null included, is shown as loading text.
     */
    override fun onReturnStatusTransaction(message: String?) {
        messagesListener.upgradeProgressStatus(false)
        if (haveError) {
            return
        }
        val finishProcess: String = "Transacción terminada."
        val cancelProcess: String = "Transacción cancelada"
        if (!message.equals(finishProcess, true)) {
            if (message.equals(cancelProcess, true)) {
                if (AppPreferences.isTabletDevice) {
                    messagesListener.showMessageQposDialog(Pair(null, "Transacción cancelada"))
                }
            } else {
                messagesListener.isLoadingPayment(Pair(true, message))
            }
        }
    }

    override fun onReturnMerchants(merchants: ArrayList<String>?) {}
    /**
     * option is the index the user picked from the list shown by onReturnEMVApplications.
     */
    fun continuePayment(option: Int) {
        pragaController.selectEmvApplication(option)
    }

    override fun onReturnEMVApplications(options: ArrayList<String>?) {
        messagesListener.showApplicationOptions(options)
    }

    /**
     * These callbacks are empty, so those events are ignored.
     */
    override fun onReturnTransactions(list: PragaListTransaction?, error: PragaError?) {}
    override fun onReturnCancelTransaction(transaction: PragaTransaction?, error: PragaError?) {}
    override fun onReturnDeviceInfo(reader: PragaReader?) {}
    override fun onReturnScannedDevices(process: ScanProcess?, devices: MutableList<PragaBondedDevices>?) {}
    override fun onReturnFirmwareProcessResult(value: Int, status: ProcessStatus?) {}
    override fun onReturnSleepTimeResult(success: Boolean) {}
    override fun onReturnShutdownTimeResult(success: Boolean) {}
    override fun onReturnUrlPayment(url: String?, error: PragaError?) {}
    override fun onDoLoginResult(login: PragaHelperLogin?, error: PragaError?) {}
}
