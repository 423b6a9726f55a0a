/*
 * Shared constants for the HVAR module: string keys, Spanish (Mexico) locale codes, date patterns,
 * Spanish day names with numeric day ids, and numeric codes for order types, order actions,
 * presentation types and product types.
 */
package lat.brio.brio3.module.hvar.utils

const val CATEGORY_HVAR_ID = "categoryHVARId"
const val COMMA_STRING = ","
const val BLANK_STRING = " "
const val EMPTY_STRING = ""
const val LANGUAGE = "ES"
const val COUNTRY = "MX"
const val CURRENCY_MX = "$"
/**
 * 'T' and 'Z' are quoted literals, so the trailing Z is written and matched as plain text rather
 * than read as a zone, and any time zone has to be set on the formatter itself.
 */
const val DATE_SERVICE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
const val PATTERN_EEEE = "EEEE"
/**
 * Day names are uppercase and unaccented, so they equal only text already in that form.
 */
const val MONDAY = "LUNES"
const val TUESDAY = "MARTES"
const val WEDNESDAY = "MIERCOLES"
const val THURSDAY = "JUEVES"
const val FRIDAY = "VIERNES"
const val SATURDAY = "SABADO"
const val SUNDAY = "DOMINGO"
/**
 * Day ids run from 1 for Monday through 7 for Sunday.
 */
const val MONDAY_ID = 1
const val TUESDAY_ID = 2
const val WEDNESDAY_ID = 3
const val THURSDAY_ID = 4
const val FRIDAY_ID = 5
const val SATURDAY_ID = 6
const val SUNDAY_ID = 7
const val ONE_VALUE = 1
const val TWO_VALUE = 2
const val THREE_VALUE = 3
const val FOUR_VALUE = 4
const val FIVE_VALUE = 5
const val SIX_VALUE = 6
const val SEVEN_VALUE = 7
const val EIGHT_VALUE = 8
const val NINE_VALUE = 9
const val TEN_VALUE = 10
const val ZERO_VALUE = 0
const val NICKNAME = "nickname"
const val ORDER_HVAR_ID = "orderHVARId"
const val SURVEY_ORDER_HVAR_ID = "SurveyOrderHVARId"
const val SURVEY_COMMENTS = "Comments"
/**
 * Codes overlap between sets: 2 means edit here but suggested order in ORDER_TYPE_ORDER_SUGGESTED,
 * so a number alone does not tell which set it comes from.
 */
const val ORDER_HVAR_TYPE_ONLINE = 1
const val ORDER_HVAR_TYPE_EDIT = 2
const val ORDER_HVAR_TYPE_SUGGEST = 0

const val ORDER_SEND_ID = 1
const val ORDER_EDIT_ID = 2
const val ORDER_RESCHEDULE_ID = 3
const val ORDER_CANCEL_ID = 4

//order type condition
const val KEY_ORDER_TYPE = "order_type"
const val KEY_DELIVERY_DATE_ORDER = "delivery_date_order"
const val KEY_ORDER_TYPE_NOTIFICATION = "order_type_notification"
const val KEY_DELIVERY_DATE_ORDER_EDIT_ID = "delivery_date_order_EDIT_ID"


const val PRODUCT_CATALOG_TYPE = 2
const val SKU_INTERNAL = "skuInternal"
const val PRESENTATION_TYPE_ID = "presentationTypeId"
const val PRESENTATION_ID = "presentationId"
const val PRESENTATION_TYPE_PIECE = 1
const val PRESENTATION_TYPE_BOX = 2
const val STORE_ID = "storeId"
const val CATEGORY_ID = "categoryId"
const val PROMOTION_TYPE_ID = "promotionTypeId"
const val PROMOTION_ID = "promotionId"
const val STATUS_ID = "StatusId"
const val ORDER_TYPE_ORDER_SUGGESTED = 2
const val ORDER_TYPE_ONLINE_ORDER = 3
/**
 * HVARPRoduct.getStock returns this value as the stock when stock validation is turned off.
 */
const val MAX_STOCK_VALUE = 99999
const val NPS_CATEGORY = 3
const val ORDER_HVAR_PRODUCT_TYPE = 1
const val PROMOTION_PRODUCT_TYPE = 3


const val PERFORM_CLICK_HVAR = "perform_hvar_click"
