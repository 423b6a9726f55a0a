/*
 * Keeps the app's persisted settings and session flags in one private SharedPreferences file, each
 * exposed as a read/write property on a singleton. init must run first, because it assigns the
 * lateinit preferences field that every getter and setter reads. Getters read one key and fall
 * back to a fixed default when nothing is stored. Setters go through the private edit helper,
 * which opens an editor, applies one change and calls apply. Object-valued settings are turned
 * into JSON strings with Gson on write and parsed back on every read.
 */
package lat.brio.brio3.module.ext.sharedpreferences

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import lat.brio.brio3.data.local.configuration.CardProviderStoreProperties
import lat.brio.brio3.printer.RemotePrinter

object AppPreferences {
    private const val NAME = "BrioPreferences"
    /**
     * Touching any property before init assigns this throws UninitializedPropertyAccessException,
     * so init belongs in startup code that runs before any caller.
     */
    private lateinit var preferences: SharedPreferences
    private var jsonConverter: Gson? = null

    /**
     * Returned by timeZone whenever no zone has been stored yet.
     */
    private const val DEFAULT_TIME_ZONE = "America/Mexico_City"

    /**
     * Android returns the same SharedPreferences instance for the same name within a process, so a
     * second call reopens the same data rather than starting a fresh file.
     */
    fun init(context: Context) {
        jsonConverter = Gson()
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    /**
     * The member edit() takes no arguments, so calling edit with a lambda resolves to this
     * extension. apply updates the in-memory values at once and writes to disk in the background,
     * so the next getter already sees the change. A failed disk write is not reported to the
     * setter's caller.
     */
    private inline fun SharedPreferences.edit(operation: (SharedPreferences.Editor) -> Unit) {
        val editor = edit()
        operation(editor)
        editor.apply()
    }

    /**
     * Each key must keep one type. getBoolean on a key that holds another type throws
     * ClassCastException, so a getter and setter pair must change together if a key is renamed or
     * retyped.
     */
    var cashDrawerInSession: Boolean
        get() = preferences.getBoolean("cash_drawer_in_session", false)
        set(value) = preferences.edit {
            it.putBoolean("cash_drawer_in_session", value)
        }

    var cashDrawerInSessionCheckBox: Boolean
        get() = preferences.getBoolean("cash_drawer_in_session_check", false)
        set(value) = preferences.edit {
            it.putBoolean("cash_drawer_in_session_check", value)
        }

    /** ID de este dispositivo; vacío si aún no se ha guardado. */
    var deviceId: String
        get() = preferences.getString("DEVICE_ID", "")!!
        set(value) = preferences.edit {
            it.putString("DEVICE_ID", value)
        }

    /** Indica si el usuario tiene el rol admin. */
    @get:JvmName("getIsAdmin")
    var isAdmin: Boolean
        get() = preferences.getBoolean("IS_ADMIN", false)
        set(value) = preferences.edit {
            it.putBoolean("IS_ADMIN", value)
        }

    /**
     * Defaults to true, so it reads true until something stores false. The same holds for
     * salesLaunch, isOnline, isFirstTime and validateStock.
     */
    var firstLaunch: Boolean
        get() = preferences.getBoolean("first_launch", true)
        set(value) = preferences.edit {
            it.putBoolean("first_launch", value)
        }

    var salesLaunch: Boolean
        get() = preferences.getBoolean("fsales_launch", true)
        set(value) = preferences.edit {
            it.putBoolean("fsales_launch", value)
        }

    /**
     * Without this, the getter's JVM name would be isOnline(), which has the same signature as fun
     * isOnline() below and would not compile. Renaming it to getIsOnline lets both forms exist.
     * isAdmin, isTabletDevice, isFirstTime and isAuthenticated use the same pattern.
     */
    @get:JvmName("getIsOnline")
    var isOnline: Boolean
        get() = preferences.getBoolean("is_online", true)
        set(value) = preferences.edit {
            it.putBoolean("is_online", value)
        }

    var isSynchronizing: Boolean
        get() = preferences.getBoolean("is_synchronizing", false)
        set(value) = preferences.edit {
            it.putBoolean("is_synchronizing", value)
        }

    var contactInformation: Boolean
        get() = preferences.getBoolean("contact_information", false)
        set(value) = preferences.edit {
            it.putBoolean("contact_information", value)
        }

    /**
     * The numeric properties fall back to 0 when absent, so a stored 0 and a missing key read the
     * same.
     */
    var orderHVARId: Int
        get() = preferences.getInt("order_hvar_id", 0)
        set(value) = preferences.edit {
            it.putInt("order_hvar_id", value)
        }

    var orderHVARStatus: Int
        get() = preferences.getInt("order_hvar_status", 0)
        set(value) = preferences.edit {
            it.putInt("order_hvar_status", value)
        }

    var orderHVARType: Int
        get() = preferences.getInt("order_hvar_type", 0)
        set(value) = preferences.edit {
            it.putInt("order_hvar_type", value)
        }

    var orderHVARTypeNotification: Int
        get() = preferences.getInt("order_hvar_type_notification", 0)
        set(value) = preferences.edit {
            it.putInt("order_hvar_type_notification", value)
        }

    /**
     * Stored as a Long with a 0 default, like hvarTimeEnd and the other Long values below. A
     * reader cannot tell "never set" from a stored 0.
     */
    var hvarTimeStart: Long
        get() = preferences.getLong("order_hvar_time_start", 0L)
        set(value) = preferences.edit {
            it.putLong("order_hvar_time_start", value)
        }

    var hvarTimeEnd: Long
        get() = preferences.getLong("order_hvar_time_end", 0L)
        set(value) = preferences.edit {
            it.putLong("order_hvar_time_end", value)
        }
    var orderHVARCreated: Long
        get() = preferences.getLong("order_hvar_created", 0)
        set(value) = preferences.edit {
            it.putLong("order_hvar_created", value)
        }

    var orderHVARTimeOutIcon: Long
        get() = preferences.getLong("order_hvar_timeout_icon", 0)
        set(value) = preferences.edit {
            it.putLong("order_hvar_timeout_icon", value)
        }

    var orderHVARCostShipping: Float
        get() = preferences.getFloat("order_hvar_cost_shipping", 0f)
        set(value) = preferences.edit {
            it.putFloat("order_hvar_cost_shipping", value)
        }

    var orderHVARSuggestedCreated: Long
        get() = preferences.getLong("order_hvar_suggested_created", 0)
        set(value) = preferences.edit {
            it.putLong("order_hvar_suggested_created", value)
        }

    var orderHVARSuggestedExpiredCreated: Long
        get() = preferences.getLong("order_hvar_suggested_EXPIRED_created", 0)
        set(value) = preferences.edit {
            it.putLong("order_hvar_suggested_EXPIRED_created", value)
        }
    var isSendExpired: Boolean
        get() = preferences.getBoolean("is_send_expired", false)
        set(value) = preferences.edit {
            it.putBoolean("is_send_expired", value)
        }

    /**
     * Kept as one JSON string under a single key. Each read parses a new object, so changes made
     * to the returned object are not saved until the whole value is assigned back.
     */
    var cardProviderSetting: CardProviderStoreProperties
        get() {
            val jsonString = preferences.getString("card_provider_setting", "")
            return Gson().fromJson(jsonString, CardProviderStoreProperties::class.java)
        }
        set(value) = preferences.edit {
            it.putString("card_provider_setting", Gson().toJson(value))
        }

    @get:JvmName("getIsTabletDevice")
    var isTabletDevice: Boolean
        get() = preferences.getBoolean("is_tablet_device", false)
        set(value) = preferences.edit {
            it.putBoolean("is_tablet_device", value)
        }

    var hasHvar: Boolean
        get() = preferences.getBoolean("has_hvar", false)
        set(value) = preferences.edit {
            it.putBoolean("has_hvar", value)
        }

    @get:JvmName("getIsFirstTime")
    var isFirstTime: Boolean
        get() = preferences.getBoolean("is_first_time", true)
        set(value) = preferences.edit {
            it.putBoolean("is_first_time", value)
        }

    @get:JvmName("getIsAuthenticated")
    var isAuthenticated: Boolean
        get() = preferences.getBoolean("is_authenticated", false)
        set(value) = preferences.edit {
            it.putBoolean("is_authenticated", value)
        }

    var hasAccount: Boolean
        get() = preferences.getBoolean("has_account", false)
        set(value) = preferences.edit {
            it.putBoolean("has_account", value)
        }

    var hvarAddressIsRegistered: Boolean
        get() = preferences.getBoolean("hvar_address_is_registered", false)
        set(value) = preferences.edit {
            it.putBoolean("hvar_address_is_registered", value)
        }

    /**
     * The only numeric property whose default is not 0. It reads 1 until another value is stored.
     */
    var countryId: Int
        get() = preferences.getInt("country_id", 1)
        set(value) = preferences.edit {
            it.putInt("country_id", value)
        }

    var timeZone: String
        get() = preferences.getString("time_zone", DEFAULT_TIME_ZONE)!!
        set(value) = preferences.edit {
            it.putString("time_zone", value)
        }

    var orderHVARIdEdit: Int
        get() = preferences.getInt("order_hvar_id_to_edit", 0)
        set(value) = preferences.edit {
            it.putInt("order_hvar_id_to_edit", value)
        }

    /**
     * Assigning null makes putString remove the key. The next read then returns the empty-string
     * default, not null.
     */
    var deliveryOrderDate: String?
        get() = preferences.getString("order_hvar_delivery", "")
        set(value) = preferences.edit {
            it.putString("order_hvar_delivery", value)
        }

    var wasDailyFeeAccepted: Boolean
        get() = preferences.getBoolean("was_daily_fee_accepted", false)
        set(value) = preferences.edit {
            it.putBoolean("was_daily_fee_accepted", value)
        }

    var wasInventoryDownloaded: Boolean
        get() = preferences.getBoolean("was_inventory_downloaded", false)
        set(value) = preferences.edit {
            it.putBoolean("was_inventory_downloaded", value)
        }

    var promotionsHide: ArrayList<Int>?
        get() {
            val jsonString = preferences.getString("promotions_not_show_anymore", "")
            // The TypeToken keeps the element type Int at runtime. Parsing into a plain ArrayList
            // would give Gson no element type, and it would produce Doubles instead.
            val type = object : TypeToken<ArrayList<Int>?>() {}.type
            // When nothing was ever saved, the stored text is empty and Gson returns null.
            // Assigning null stores the JSON text null, which also reads back as null.
            return Gson().fromJson(jsonString, type)
        }
        set(value) = preferences.edit {
            it.putString("promotions_not_show_anymore", Gson().toJson(value))
        }

    var doNotShowClearSaleProductsDialog: Boolean
        get() = preferences.getBoolean("do_not_show_clear_sale_products_dialog", false)
        set(value) = preferences.edit {
            it.putBoolean("do_not_show_clear_sale_products_dialog", value)
        }

    /**
     * Follows the same JSON round trip as promotionsHide. A new list is parsed on every read, so
     * adding or removing a printer only persists when the whole list is assigned back.
     */
    var remotePrinters: ArrayList<RemotePrinter>?
        get() {
            val jsonString = preferences.getString("remote_printers", "")
            // The token carries RemotePrinter as the element type, so Gson builds RemotePrinter
            // objects rather than generic maps.
            val type = object : TypeToken<ArrayList<RemotePrinter>?>() {}.type
            return Gson().fromJson(jsonString, type)
        }
        set(value) = preferences.edit {
            it.putString("remote_printers", Gson().toJson(value))
        }

    /** Address of the network receipt printer (raw port 9100); the store's printer by default. */
    var printerAddress: String
        get() = preferences.getString("printer_address", "192.168.0.1")!!
        set(value) = preferences.edit {
            it.putString("printer_address", value)
        }

    var downloadApkError: Boolean
        get() = preferences.getBoolean("download_apk_error", false)
        set(value) = preferences.edit {
            it.putBoolean("download_apk_error", value)
        }

    var onForeground: Boolean
        get() = preferences.getBoolean("on_foreground", false)
        set(value) = preferences.edit {
            it.putBoolean("on_foreground", value)
        }

    var HVARConfirmationPending: Boolean
        get() = preferences.getBoolean("hvar_pending_notification", false)
        set(value) = preferences.edit {
            it.putBoolean("hvar_pending_notification", value)
        }

    var validateStock: Boolean
        get() = preferences.getBoolean("validate_stock", true)
        set(value) = preferences.edit {
            it.putBoolean("validate_stock", value)
        }

    var isACDigitalLogin: Boolean
        get() = preferences.getBoolean("is_ac_digital_login", false)
        set(value) = preferences.edit {
            it.putBoolean("is_ac_digital_login", value)
        }

    // Callers read these flags both as properties and in the function form.
    fun isAdmin() = isAdmin
    /**
     * Each function goes through the renamed getter, so the function form and the property form
     * always return the same stored value.
     */
    fun isOnline() = isOnline
    fun isTabletDevice() = isTabletDevice
    fun isFirstTime() = isFirstTime
    fun isAuthenticated() = isAuthenticated
}
