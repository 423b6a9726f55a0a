/*
 * Gathers the numeric and string constants that service screens and transactions compare against:
 * transaction statuses, service and concept ids, payment methods, card providers, field lengths
 * and a decimal format. Everything is a compile-time constant except two lookups. getCardProvider,
 * and its property form cardProvider, read the stored card provider setting from AppPreferences.
 * getScreenTitle turns a service id into a title string resource.
 */
package lat.brio.brio3.module.service

import lat.brio.brio3.R
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

object ServiceConstants {
    // Transaction status
    const val POST_PENDING = 0
    const val POST_SENDED = 1
    const val POST_WITH_ERROR = 3
    const val POST_PROCESSING = 4

    //For Services
    // ServiceId
    const val TAE_SERVICE_ID = 1
    const val ELECTRIC_SERVICE_ID = 8
    const val WATER_SERVICE_ID = 10
    const val PAY_TV_SERVICE_ID = 11
    const val GOVERNMENT_SERVICE_ID = 12
    const val GAS_SERVICE_ID = 13
    const val INTERNET_SERVICE_ID = 20
    const val MOBILE_CINEMA_SERVICE_ID = 24
    const val MOBILE_PHONE_SERVICE_ID = 23
    const val INSURANCE_SERVICE_ID = 14
    const val REMITTANCE_SERVICE_ID = 0
    const val TRANSPORT_SERVICE_ID = 3
    const val TOLL_SERVICE_ID = 0
    const val CREDIT_PAYMENT_SERVICE_ID = 21
    const val LOANS_SERVICE_ID = 0
    const val TELEPHONY_SERVICE_ID = 18
    const val MULTINIVEL_SERVICE_ID = 16
    const val RECHARGE_BRIO_CARD_SERVICE_ID = 150
    const val TAG_SERVICE_ID = 22
    const val FONDEO_SERVICE_ID = 19

    const val WITHDRAW_CASH_SERVICE_ID = 7

    //Data Recharge
    const val DATA_RECHARGE_ID = 2

    // Toll Recharge
    const val TOLL_RECHARGE_ID = 9

    // Service operation
    const val SERVICE_OPERATION_SALE = 1
    const val SERVICE_OPERATION_RECHARGE = 2

    const val EXECUTE_CODE_TIME = 1000L
    const val EXECUTE_CODE_NAME_TIMER = "timerCode"
    const val SALE_TIMEOUT_ERROR = "HTTP 504 - Gateway Timeout"
    const val STORE_ID_LENGTH = 6
    const val SANTANDER_CARD_PROVIDER = 2
    const val REDKASH_CARD_PROVIDER = 3

    const val BRIO_CARD_SERVICE_ID = 15
    const val BRIO_CARD_MALE_GENDER = "M"
    const val BRIO_CARD_FEMALE_GENDER = "F"
    const val BRIO_CARD_RECHARGE = "Recarga"
    const val BRIO_CARD_SALE = "Compra"
    const val CARD_LAST_DIGITS_LENGTH = 4
    const val CARD_LENGTH = 16
    const val DEBIT_CARD_PAYMENT_METHOD_ID = 2
    const val VOUCHER_CARD_PAYMENT_METHOD_ID = 4
    const val CREDIT_CARD_PAYMENT_METHOD_ID = 3
    const val CASH_PAYMENT_METHOD_ID = 1

    /* Type concept */
    const val TAE_SERVICE_CONCEPT = 8
    const val PRODUCT_SALE_CONCEPT = 1
    const val INTERNET_SALE_SERVICE_CONCEPT = 14
    const val GENERAL_SERVICE_CONCEPT = 5
    const val INSURANCE_SERVICE_CONCEPT = 12
    const val WITHDRAW_CASH_CONCEPT = 13
    const val ACQUIRER_CONCEPT = 1000
    const val TARGET_CHARGES = 1001
    const val BONUSES = 1004
    const val EFECTIVE_WITHDRAWAL = 1002
    const val SALE_CARD_BRIO = 5001
    const val SALE_TRANSPORT = 5002
    const val BRIO_CARD_CONCEPT = 15
    const val TRANSPORT_CARD_CONCEPT = 16
    const val MOBILE_DATA_CONCEPT = 17
    const val FOUNDING_WITHDRAWAL = 4001
    const val AUTOFUNDING_CONCEPT = 20
    const val BRIO_FOUNDING = 1003
    const val BRIO_PRODUCTS = 4002
    const val SETTINGS = 4003
    const val AUTOFUNDING_TYPE_ID = 26
    const val CASH_SALES = 6001
    const val CARD_SALES = 6002
    const val CREDIT_CASH_SALES = 6003


    //Companies Id
    const val PASE_URBANO_COMPANY_ID = 150

    /** Floating Keyboards*/
    const val FLOATING_KEYBOARD_DOUBLE_TYPE = 0
    const val FLOATING_KEYBOARD_PHONE_NUMBER_TYPE = 1
    const val RETRY_NUMBER = 1L

    /**
     * Feria del Trasporte packages
     */
    const val FERIA_PACKAGE_NAME = "mx.mtytotem"
    const val URBAN_PACKAGE_NAME = "mx.uptotem"
    const val FERIA_PACKAGE_EXTRA_NAME = "fadbe501c9a4f3f7fc3e594e1d6dfacd"
    const val FERIA_PACKAGE_EXTRA_VALUE = "fa3a61d8298df5de2d1321e169a76a2a"
    const val FERIA_SERVICES_CONSTANT = 3
    const val URBAN_SERVICES_CONSTANT = 25

    /**
     * Pines Packages
     */

    const val PINES_SERVICE_ID = 25


    /**
     * String formatter
     */

    const val FORMAT_DECIMAL = "%,.2f"

    /**
     * True when the card provider id stored in AppPreferences equals SANTANDER_CARD_PROVIDER or
     * REDKASH_CARD_PROVIDER; for example id 3 gives true and id 1 gives false. The preference is
     * read on every call, so the result always follows the current setting.
     */
    fun getCardProvider(): Boolean {
        return AppPreferences.cardProviderSetting.cardProviderId == SANTANDER_CARD_PROVIDER || AppPreferences.cardProviderSetting.cardProviderId == REDKASH_CARD_PROVIDER
    }
    /**
     * Property form of getCardProvider, computed on each access. Its getter is renamed
     * isCardProvider for the JVM because the default name would be getCardProvider, which would
     * clash with the function above.
     */
    val cardProvider: Boolean
        @JvmName("isCardProvider") get() = getCardProvider()

    /**
     * Maps a service id to the string resource for the screen title through a when on exact
     * values. For example 10 (WATER_SERVICE_ID) gives water_service_title, while 7
     * (WITHDRAW_CASH_SERVICE_ID) or any other unlisted id falls to default_service_title.
     */
    fun getScreenTitle(serviceType: Int): Int {
        return when (serviceType) {
            // The literal 2 is matched as a value of its own and returns the generic services
            // payment title.
            2 -> R.string.services_payment_title
            ELECTRIC_SERVICE_ID -> R.string.electric_service_title
            WATER_SERVICE_ID -> R.string.water_service_title
            PAY_TV_SERVICE_ID -> R.string.pay_tv_service_title
            GOVERNMENT_SERVICE_ID -> R.string.goverment_service_title
            GAS_SERVICE_ID -> R.string.gas_service_title
            MULTINIVEL_SERVICE_ID -> R.string.multinivel_service_title
            TELEPHONY_SERVICE_ID -> R.string.telephony_service_title
            INTERNET_SERVICE_ID -> R.string.internet_service_title
            CREDIT_PAYMENT_SERVICE_ID -> R.string.credit_service_title
            TAG_SERVICE_ID -> R.string.service_company_tag_dialog_label
            MOBILE_PHONE_SERVICE_ID -> R.string.service_company_mobile_phone_dialog_label
            MOBILE_CINEMA_SERVICE_ID -> R.string.service_company_cinema_dialog_label
            PINES_SERVICE_ID -> R.string.service_company_pines_dialog_label
            else -> R.string.default_service_title
        }
    }

}
