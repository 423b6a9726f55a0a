/*
 * Shared top-level constants: page sizes and query keys, order status labels and numeric ids,
 * promotion names, product and order type codes, date patterns, and weekday names with ids. Most
 * keys, such as PAGE_NUMBER or STORE_ID, are plain strings used as lookup names, so editing one
 * changes the key for every reader.
 */
package lat.brio.hvarcore.utils

const val PAGE_SIZE_10 = 10
const val PAGE_SIZE_5 = 5

/**
 * Grouping separators and two decimals: formatting 1234.5 gives 1,234.50 where the locale groups
 * with commas.
 */
const val FORMAT_DECIMAL = "%,.2f"
const val EXCLUSIVE = "exclusive"
const val UNFORGIVABLE = "unforgivable"
const val ZERO_VALUE = 0
const val PAGE_NUMBER = "pageNumber"
const val PAGE_SIZE = "pageSize"
const val ALLOW_PAGING = "allowPaging"
const val MAX_STOCK = 1000
const val STATUS_ID = "StatusId"
const val OFFER_TYPE = "OfferTypeHVARId"
/**
 * Holds the same string as OFFER_TYPE, so both names address one key.
 */
const val OFFER_TYPE_HVAR_ID = "OfferTypeHVARId"
const val STORE_ID = "storeId"
const val CATEGORY_ID = "categoryId"
const val CATEGORY_HVAR_ID = "categoryHVARId"
const val PAGE_DEFAULT_SIZE = 20

const val STATUS_PENDING = "PENDIENTE"
const val STATUS_ASSIGNET_ROUTE = "ASIGNADO A RUTA"
const val STATUS_COMPLETE = "ENTREGADO"
const val STATUS_SEND = "ENVIADO"
const val STATUS_CANCELED = "CANCELADO"
const val STATUS_REJECT = "RECHAZADO"
const val STATUS_PENDING_PAYMENT = "PENDIENTE DE PAGO"

const val NAME_PROMOTION_SPECIAL_OFFER = "Precio especial"
const val NAME_PROMOTION_MIX_MATCH = "Mix & Match"
const val NAME_PROMOTION_DISCOUNT = "Descuento directo"
const val NAME_PROMOTION_MIX_COMBO = "Combo Mixto"
const val NAME_PROMOTION_COMBO = "Combo"

/**
 * These ids are neither in label order nor contiguous, so compare against the named constants, not
 * positions.
 */
const val STATUS_PENDING_ID = 7
const val STATUS_SEND_ID = 2
const val STATUS_REJECT_ID = 8
const val STATUS_EXPIRED_ID = 4
const val STATUS_CANCELED_ID = 3
const val STATUS_DELIVERY_ID = 5
const val STATUS_PENDING_PAYMENT_ID = 12
const val STATUS_ASSIGNED_ROUTE_ID = 10

const val PRESENTATION_TYPE_PIECE = 1
const val PRESENTATION_TYPE_BOX = 2

const val ORDER_HVAR_ID = "orderHVARId"
const val SURVEY_ORDER_HVAR_ID = "SurveyOrderHVARId"
const val KEY_ORDER_TYPE = "order_type"

const val PRESENTATION_ID = "presentationId"
const val PRESENTATION_TYPE_ID = "presentationTypeId"
const val PROMOTION_ID = "promotionId"
const val PROMOTION_TYPE_ID = "promotionTypeId"

const val EMPTY_STRING = ""
const val BLANK_STRING = " "
const val COMMA_STRING = ","

const val ORDER_HVAR_TYPE_ONLINE = 1
const val ORDER_HVAR_TYPE_SUGGEST = 0

const val SEGMENT_ID = 1
const val CURRENCY_MX = "$"

// PUT TAGS KEYS
const val PUT_PARAMS_DIALOG_PRODUCT = "dialog_product_param"
const val PUT_TAG_SUCCESS_ORDER = "put_tag_success"

// HVAR PRODUCT TYPE
const val ORDER_HVAR_PRODUCT_TYPE = 1
const val PROMOTION_PRODUCT_TYPE = 3
const val PRODUCT_CATALOG_TYPE = 2

// HVAR ORDER TYPE
const val ORDER_TYPE_ORDER_SUGGESTED = 2
const val ORDER_TYPE_ONLINE_ORDER = 3

const val SCORE_DELIVERY = "scoreDelivery"
const val SURVEY_COMMENTS = "Comments"


const val LANGUAGE = "ES"
const val COUNTRY = "MX"

const val STATUS_ROUTE_COMPLETE = 3

const val SKU_INTERNAL = "skuInternal"
const val NICK_NAME = "nickname"
const val EXECUTE_HISTORY_NAME_TIMER = "timerHistory"
const val EXECUTE_LOYALTY_NAME_TIMER = "timerLoyalty"
const val EXECUTE_HISTORY_TIME = 1000L
const val EXECUTE_LOYALTY_TIME = 1000L
/**
 * Quoted T and Z are literal text in SimpleDateFormat, so the trailing Z causes no zone conversion
 * by itself.
 */
const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"

/**
 * SimpleDateFormat pattern for the full weekday name, spelled in the formatter's locale.
 */
const val PATTERN_EEEE = "EEEE"

const val MONDAY = "LUNES"
const val TUESDAY = "MARTES"
const val WEDNESDAY = "MIERCOLES"
const val THURSDAY = "JUEVES"
const val FRIDAY = "VIERNES"
const val SATURDAY = "SABADO"
const val SUNDAY = "DOMINGO"

/**
 * Monday is 1 and Sunday is 7, unlike java.util.Calendar, where Sunday is 1.
 */
const val MONDAY_ID = 1
const val TUESDAY_ID = 2
const val WEDNESDAY_ID = 3
const val THURSDAY_ID = 4
const val FRIDAY_ID = 5
const val SATURDAY_ID = 6
const val SUNDAY_ID = 7

const val FIRS_HOUR_DAY="00:00:00"
const val LAST_HOUR_DAY="23:59:59"
const val START_DATE_VALUE = "dateini"
const val END_DATE_VALUE = "datefin"
const val DEVICE_NAME="bit"
