/*
 * Holds the extra keys, status and message texts and error codes used in the card-payment flow,
 * plus helpers for the Intent exchange with the payment app. buildSaleTransactionIntent packs a
 * sale request into an Intent. The extract functions read the returned Intent, or a
 * GenericTransaction, back into a BillpocketPaymentDetails, passing the caller's
 * currentAmountPercentage through unchanged. A missing extra becomes an empty string and a missing
 * amount becomes 0.0, so a null result Intent still yields a details object. formatDate renders a
 * nullable Date with one of the pattern constants.
 */
package lat.brio.brio3.module.payment

import android.content.Intent
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import lat.brio.brio3.data.local.transaction.BillpocketPaymentDetails
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction

object PaymentConstants{

    const val DATE_FORMAT = "dd/MM/yyyy"

    const val HOUR_FORMAT  = "HH:mm"

    /**
     * 'T' and 'Z' are quoted, so SimpleDateFormat prints them as literal text and does no
     * time-zone conversion on its own.
     */
    const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    const val BILLPOCKET_SCREEN_LANDSCAPE = "xpLandscape"

    const val STATUS_INFO  = "statusinfo"

    /**
     * Used as the Intent action in buildSaleTransactionIntent, not as a package name.
     */
    const val BILLPOCKET_SERVICES_PACKAGE_ID = "com.billpocket.payments.START"

    const val BILLPOCKET_CARDTYPE = "cardType"

    const val BILLPOCKET_CREDITCARD = "creditcard"

    const val BILLPOCKET_BANK = "bank"

    const val BILLPOCKET_RESULT = "result"

    const val BILLPOCKET_AUTHORIZATION = "authorization"

    const val BILLPOCKET_TRANSACTION_TYPE_EXTRA = "transaction"

    const val BILLPOCKET_USER_TOKEN_EXTRA = "usertoken"

    const val BILLPOCKET_AMOUNT = "amount"

    /**
     * The same key is read back from the result by extractIdentifier, so the caller's identifier
     * makes a round trip through the payment app.
     */
    const val BILLPOCKET_BRIO_TRANSACTION_IDENTIFIER_EXTRA = "identifier"

    const val BILLPOCKET_TRANSACTION_CODE = 21

    const val TRANSACTION_DENIED = "denied"

    const val TRANSACTION_ERROR = "error"

    const val APPROVED_PAYMENT = "aprobada"

    /**
     * Holds the same value as BILLPOCKET_AMOUNT, so both constants name one extra.
     */
    const val BILLPOCKET_AMOUNT_TO_CHARGE_EXTRA = "amount"

    const val BILLPOCKET_TRANSACTIONID = "transactionid"

    const val CANCELED_TRANSACTION = "Transacción cancelada"

    const val TERMINATE_TRANSACTION = "Transacción terminada."

    const val DEVICE_PARAMETERS_ERROR = "Enciende tu lector"

    const val MIT_ERROR_DEVICE_NO_CONECTED = "PRAGA_E005"

    const val MIT_ERROR_DEVICE_UNPLOGGED_ALT = "PRAGA_E004"

    const val MIT_ERROR_DEVICE_TIME_OUT = "MIT_E012"

    const val MIT_ERROR_DEVICE_TIME_OUT_TWO = "PRAGA_E058"

    const val MIT_ERROR_DEVICE_TIME_OUT_ALT = "time out"

    const val MIT_ERROR_DEVICE_UNPLOGGED = "MIT_E049"

    const val MIT_ERROR_DEVICE_CANCELED_TRANSACTION = "MIT_E044"

    const val DEVICE_CONECTED = "Conectando el lector"

    const val EMAIL_SEND = "Enviando Correo"

    const val EMAIL_SENDED = "Correo enviado"

    const val TICKET_DESTINATION_EMAIl  = "Email"

    const val TICKET_DESTINATION_SMS = "SMS"

    const val CARD_PAYMENT_GLOBAL_PRODUCT_CONFIG = "defaultProductCardPaymentMobile"

    const val PARAMETERS_ERROR = "No tienes los parametros configurados para realizar el cobro con tarjeta"

    const val DEVICE_DISCTONECTED = "Desconectado"

    const val TRANSACTION_TYPE_SALE = "venta"

    const val TRANSACTION_TYPE_REFUND = "devolucion"

    const val SANTANDER_EMAIL = "SANTANDER_EMAIL"

    val SANTANDER_API_KEY = "SANTANDER_API_KEY"

    val SANTANDER_USUARIO_W_REST = "SANTANDER_USUARIO_W_REST"

    val SANTANDER_ENCRIPTATION_KEY = "SANTANDER_ENCRIPTATION_KEY"

    val SANTANDER_BUSSINES_ID = "SANTANDER_BUSSINES_ID"

    val REDKASH_PIN_TYPE = "PIN"

    val REDKASH_SIGN_TYPE =  "SIGN"


    /**
     * Builds the sale request; the caller launches it and reads the reply with the extract
     * functions below.
     */
    fun buildSaleTransactionIntent(identifier: String,
                              amount: Double,
                              billpocketToken: String): Intent {
        val intent = Intent(BILLPOCKET_SERVICES_PACKAGE_ID)
        intent.putExtra(BILLPOCKET_TRANSACTION_TYPE_EXTRA, TRANSACTION_TYPE_SALE)
        intent.putExtra(BILLPOCKET_USER_TOKEN_EXTRA, billpocketToken)
        // Uses two decimals in the default locale, so 12.5 is sent as "12.50" and 3.456 as "3.46".
        // The amount travels as a String extra.
        val amountInString = String.format("%.2f",amount)
        intent.putExtra(BILLPOCKET_AMOUNT, amountInString)
        intent.putExtra(BILLPOCKET_BRIO_TRANSACTION_IDENTIFIER_EXTRA,identifier)
        // Sent as a Boolean extra under the BILLPOCKET_SCREEN_LANDSCAPE key.
        intent.putExtra(BILLPOCKET_SCREEN_LANDSCAPE,true)
        return intent
    }


    /**
     * Reads a successful result, defaulting each missing extra so a null Intent still produces a
     * record.
     */
    fun extractTransactionDetails(data: Intent?,currentAmountPercentage :Double ) : BillpocketPaymentDetails{
        val amount =  data?.getStringExtra(BILLPOCKET_AMOUNT) ?: "0.0"
        val transactionId = data?.getStringExtra(BILLPOCKET_TRANSACTIONID) ?: ""
        val authorization = data?.getStringExtra(BILLPOCKET_AUTHORIZATION) ?: ""
        val creditCard = data?.getStringExtra(BILLPOCKET_CREDITCARD) ?: ""
        val bank= data?.getStringExtra(BILLPOCKET_BANK) ?: ""
        val cardType = data?.getStringExtra(BILLPOCKET_CARDTYPE) ?: ""
        val result =  data?.getStringExtra(BILLPOCKET_RESULT) ?: ""

        // The amount string is parsed through BigDecimal; a value that is not numeric throws
        // NumberFormatException.
        return BillpocketPaymentDetails(
            BigDecimal(amount).toDouble(),
            currentAmountPercentage,
            transactionId,
            authorization,
            creditCard,
            bank,
            cardType,
            result,
        )
    }

    /**
     * Maps a GenericTransaction into the same BillpocketPaymentDetails shape, with folio in the
     * transaction-id slot and auth as the authorization.
     */
    fun extractSantanderTransactionDetails(data: GenericTransaction,currentAmountPercentage :Double ) : BillpocketPaymentDetails{
        val amount =  data.amount ?: "0.0"
        return BillpocketPaymentDetails(
            BigDecimal(amount.ifEmpty { "0.0" }).toDouble(),
            currentAmountPercentage,
            data.folio ?: "",
            data.auth ?: "",
            data.ccNumber ?: "",
            data.ccType ?: "",
            data.ccType ?: "",
            data.response ?: ""
        )
    }










    fun extractIdentifier(data: Intent?):String{
        return data?.getStringExtra(BILLPOCKET_BRIO_TRANSACTION_IDENTIFIER_EXTRA) ?: ""
    }


    /**
     * For a failed result, the STATUS_INFO text fills the transaction-id slot, the card fields
     * stay empty, and result keeps the outcome.
     */
    fun extractFailedTransactionDetails(data: Intent?,currentAmountPercentage :Double ) : BillpocketPaymentDetails{
        val amount = data?.getStringExtra(BILLPOCKET_AMOUNT) ?: "0.0"
        val status = data?.getStringExtra(STATUS_INFO) ?: ""
        val result =  data?.getStringExtra(BILLPOCKET_RESULT) ?: ""
        return BillpocketPaymentDetails(
            BigDecimal(amount).toDouble(),
            currentAmountPercentage,
            status,
            "","","","",
            result,
        )
    }


    /**
     * Convierte una fecha a un String con el formato indicado
     */
    fun formatDate(date: Date?,format: String): String {
        // A null date returns "". Otherwise a new SimpleDateFormat in the device locale is built
        // on each call.
        date?.let {
            val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
            return simpleDateFormat.format(it)
        }
        return ""
    }


}
