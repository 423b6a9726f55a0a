/*
 * A view model built with a TransactionsRepository, either through its injected constructor or
 * through the nested Factory, which ViewModelProvider calls to pass the same repository in. It
 * also holds the fixed extra keys, a package action and a sale type string, plus a helper that
 * stamps the current time as text.
 */
package lat.brio.brio3.module.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import lat.brio.brio3.data.repository.TransactionsRepository

class TransactionViewModel @Inject constructor(
    private val repo: TransactionsRepository
) : ViewModel() {

    companion object {
        private const val BILLPOCKET_AMOUNT_TO_CHARGE_EXTRA = "amount"
        private const val BILLPOCKET_TRANSACTION_TYPE_EXTRA = "transaction"
        private const val BILLPOCKET_USER_TOKEN_EXTRA = "usertoken"
        private const val BILLPOCKET_BRIO_TRANSACTION_IDENTIFIER_EXTRA = "identifier"
        private const val BILLPOCKET_SERVICES_PACKAGE_ID = "com.billpocket.payments.START"
        private const val TRANSACTION_TYPE_SALE = "venta"
    }

    /**
     * Builds a new formatter on each call. The quoted 'Z' is written as a literal letter, and the
     * clock time comes from the device's default time zone.
     */
    private fun getDateTime(): String {
        var dateTime: String
        synchronized(this) {
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            dateTime = df.format(Date())
        }
        return dateTime
    }

    class Factory @Inject constructor(private val repo: TransactionsRepository) :
        ViewModelProvider.Factory {

        /**
         * Unchecked cast that returns a TransactionViewModel whatever class is requested, so this
         * factory only fits requests for TransactionViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            TransactionViewModel(repo) as T
    }
}
