/*
 * Gathers the constant string keys used to name saved flags and values across the app, so every
 * reader and writer uses one spelling. Keys are matched as exact strings, so each value must be
 * kept exactly as written. That includes case and any prefix, even where the string differs from
 * the constant's name.
 */
package lat.brio.brio3.module.ext

object SharedKeys {
    const val FIRST_LAUNCH = "first_launch"
    const val CASH_DRAWER_IN_SESSION_CHECK = "cash_drawer_in_session_check" //check if we already had check the cash drawer
    const val CASH_DRAWER_IN_SESSION = "cash_drawer_in_session" //check if cash drawer is in session
    const val PROMOTIONS_NOT_SHOW_ANYMORE = "promotions_not_show_anymore" //promotions dont show again
    const val CARD_PROVIDER_SETTINGS = "card_provider_setting"
    const val IS_AC_DIGITAL_LOGIN = "is_ac_digital_login"
    const val IS_FIRST_TIME = "is_first_time"
    const val IS_ONLINE = "is_online"
    const val TIME_ZONE = "time_zone"
    const val VALIDATE_STOCK = "validate_stock"
    const val WAS_INVENTORY_DOWNLOADED = "was_inventory_downloaded"
    const val COUNTRY_ID = "country_id"
    const val IS_TABLET_DEVICE = "is_tablet_device"
    const val WAS_DAILY_FEE_ACCEPTED = "was_daily_fee_accepted"
    const val REMOTE_PRINTERS = "remote_printers"
    const val ORDER_HVAR_CREATED = "order_hvar_created"
    const val ORDER_HVAR_SUGGESTED_CREATED = "order_hvar_suggested_created"
    /**
     * The value mixes lower and upper case ("EXPIRED"), and the exact casing is what makes it a
     * distinct key.
     */
    const val ORDER_HVAR_SUGGESTED_EXPIRED_CREATED = "order_hvar_suggested_EXPIRED_created"
    const val ORDER_HVAR_DELIVERY = "order_hvar_delivery"
    const val ORDER_HVAR_STATUS = "order_hvar_status"
    const val ORDER_HVAR_COST_SHIPPING = "order_hvar_cost_shipping"
    const val ORDER_HVAR_TIMEOUT_ICON = "order_hvar_timeout_icon"
    const val ORDER_HVAR_TYPE = "order_hvar_type"
    const val ORDER_HVAR_ID = "order_hvar_id"
    const val ORDER_HVAR_ID_TO_EDIT = "order_hvar_id_to_edit"
    /**
     * The string carries an "order_" prefix that the constant name lacks, and the same holds for
     * HVAR_TIME_END. Only the value matters when a key is looked up.
     */
    const val HVAR_TIME_START = "order_hvar_time_start"
    const val HVAR_TIME_END = "order_hvar_time_end"
    const val HAS_HVAR = "has_hvar"
    const val HAS_ACCOUNT = "has_account"
    const val IS_AUTHENTICATED = "is_authenticated"
    /**
     * Upper-case value, unlike most keys here, as is IS_ADMIN. Lower-casing it would produce a
     * different key.
     */
    const val DEVICE_ID = "DEVICE_ID"
    const val CONTACT_INFORMATION = "contact_information"
    const val HVAR_ADDRESS_IS_REGISTERED = "hvar_address_is_registered"
    /**
     * The key is the string "fsales_launch", not the constant's name.
     */
    const val SALES_LAUNCH = "fsales_launch"
    const val HVAR_PENDING_NOTIFICATION = "hvar_pending_notification"
    const val ORDER_HVAR_TYPE_NOTIFICATION = "order_hvar_type_notification"
    const val IS_SYNCHRONIZING = "is_synchronizing"
    const val ON_FOREGROUND = "on_foreground"
    const val IS_ADMIN = "IS_ADMIN"
    const val IS_SEND_EXPIRED = "is_send_expired"
    const val DO_NOT_SHOW_CLEAR_SALE_PRODUCTS_DIALOG = "do_not_show_clear_sale_products_dialog"
    const val DOWNLOAD_APK_ERROR = "download_apk_error"
}
