/*
 * Shared constants for the suppliers module: date-format patterns, string keys, and integer codes
 * for fragments, payment types, scan requests, add and edit modes and results, product sort orders
 * and date-validation errors.
 */
package lat.brio.brio3.module.suppliers.utils

const val DAY_NAME = "EEEE"
const val YEAR_ONLY = "YYYY"
const val NAME_OF_MONTH = "MMMM"
const val WORK_SUPPLIER_TYPE = "work_supplier_type"

const val VISIT_DAY = 1


// fragments supplier
const val MAIN_DAYS_FRAGMENT = 1
const val SUPPLIER_LIST_FRAGMENT = 2
const val HISTORICAL_FRAGMENT = 3
const val SUPPLIER_PRODUCTS_FRAGMENT = 4

// payment supplier
const val CARD_PAYMENT_TYPE = 1
const val CASH_PAYMENT_TYPE = 2
const val CASH_FROM_DRAWER_PAYMENT_TYPE = 3

//Barcodes
const val REQUEST_BAR_SCAN = 2
const val REQUEST_QR_SCAN = 1

const val EDIT_SUPPLIER = 1
const val ADD_SUPPLIER = 2

const val ADD_SUPPLIER_SUCCESS = 1
const val DELETE_SUPPLIER_SUCCESS = 3
const val EDIT_SUPPLIER_SUCCESS = 2
const val MINIMUM_LENGTH_REQUIRED = 3

// sorting supplier products
const val SORT_BY_NAME = 1
const val SORT_BY_SKU = 2
const val SORT_BY_RECEPTION_QTY_PRODUCTS = 3
const val SORT_BY_PURCHASE_PRICE = 4
const val SORT_BY_SALE_PRICE = 5
const val SORT_BY_AVERAGE_PROFIT = 6
const val SORT_BY_SUBTOTAL = 7

const val WRONG_START_DATE = 1
const val WRONG_END_DATE = 2

const val SUPPLIER_DATA = "supplier_data"
