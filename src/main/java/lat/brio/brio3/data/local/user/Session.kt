package lat.brio.brio3.data.local.user

import android.content.pm.PackageManager

interface Session {
    fun isAuthenticated(): Boolean
    fun hasAccount(): Boolean
    fun getToken(): String
    fun getStoreId(): Int
    fun getDeviceId(): String
    fun hvarAddressIsRegistered(): Boolean
    fun getOpenCash(): String

    @get:Throws(PackageManager.NameNotFoundException::class)
    val versionName: String

    @get:Throws(PackageManager.NameNotFoundException::class)
    val versionCode: String
}
