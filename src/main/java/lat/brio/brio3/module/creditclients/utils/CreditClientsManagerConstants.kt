/*
 * Shared keys, numeric codes, date patterns and defaults for the credit-clients module. The String
 * values act as keys or format patterns, and the Int values are codes that callers compare against
 * data fields or use to pick a case.
 */
package lat.brio.brio3.module.creditclients.utils

const val LAST_LOCAL_CLIENT_ID = "last_local_client_id"

/**
 * The error codes form separate groups, so equal values such as INIT_DATE_ERROR and
 * GENERIC_ERROR_MSG are told apart only by where each one is read.
 */
const val INIT_DATE_ERROR: Int = 1
const val END_DATE_ERROR: Int = 2
const val GENERIC_ERROR_MSG: Int = 1
const val GENERIC_ERROR_BTNS_MSG: Int = 2
const val DEFAULT_AMOUNT = 0.0

/**
 * ClientCreditRecordViewHolder matches this value against a report's transactionType to choose the
 * credit-buy label. CREDIT_PAYMENT_TYPE_ID is the only other type it labels.
 */
const val CREDIT_BUY_TYPE_ID = 1


const val STORE_ID = "storeId"
const val PAYMENT_CREDIT_CLIENT_DATA = "payment_data"

const val LOAN_CLIENT_DATA = "loanClientsModel"

const val CURRENT_USER_ID = "currentUserId"
const val CREDIT_PAYMENT_ID = 27
const val STORE_NAME = "store name"
const val TOTAL_AMOUNT="totalAmount"
const val PREVIOUS_CREDIT_CLIENT_ID="previousCreditClientId"
const val DEFAULT_STORE_CLIENT_CREDIT_ID=-1
const val CLIENT_TRY_DELETE_PAYMENT="client_delete_payment"
const val DD_MM_YYYY ="dd/MM/yyyy"
const val HH_MM_SS ="HH:mm:ss"
const val MINIMUM_STRING_LENGTH=2

const val CREDIT_PAYMENT_TYPE_ID = 2

const val CREDIT_PAYMENT_METHOD_ID = 6
const val SORT_BY_CLIENT = 1
const val SORT_BY_MEMBER_SINCE = 2
const val SORT_BY_LOAN_LIMIT = 3
const val SORT_BY_LOAN_DEBT = 4
const val SORT_BY_LOAN_USER = 5
const val SORT_BY_CREDIT_LIMIT = 4
const val SORT_BY_DEBT = 5
const val PHOTO_FORMAT = ".png"
const val SORT_BY_NAME = 1
const val SORT_BY_TRANSACTION_DATE = 2
const val SORT_BY_TRANSACTION_TYPE = 3
const val SORT_BY_USER = 6
