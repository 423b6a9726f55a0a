/*
 * Groups the string constants of the access module: short names, and URL_APK, which holds an Azure
 * Blob Storage host name.
 */
package lat.brio.brio3.module.access

object AccessConstants {

    const val EMAIL = "Email"
    const val COUNTRY_ID = "CountryId"
    const val NAME = "name"
    const val IDENTITY = "Identity"
    const val URL_APK = "blob.core.windows.net"
    const val PARTNER_ID = "PartnerId"
    const val ROLE = "Role"
    const val STORE_ID = "StoreId"
    const val USER_ID = "UserId"
    const val USER = "User"
    const val IS_PARTNER = "isPartner"
}
