/*
 * Opens a MikroTik router API connection in the constructor and offers calls that test a login,
 * read or add hotspot user profiles, and add a hotspot user with generated credentials. Each of
 * the four router calls sets a 30 s timeout, logs in, runs one command and closes the connection,
 * so one instance serves one such call. On failure, testConnection returns false and
 * createCredentials returns null. The profile calls log, close and rethrow a MikrotikApiException
 * with the same message.
 */
package lat.brio.brio3.utils.mikrotik

import android.os.StrictMode
import java.security.SecureRandom
import java.util.Date
import javax.net.SocketFactory
import lat.brio.brio3.module.ext.format
import me.legrange.mikrotik.ApiConnection
import me.legrange.mikrotik.MikrotikApiException
import timber.log.Timber

/**
 * Implementación del api MikrotiK para generar credenciales de conexión
 * con hotspot
 */
class MikrotikApi(private val ip: String, private val port: Int) {

    private var con: ApiConnection? = null


    /**
     * Permits network access on the calling thread, because the connect below blocks and may run
     * on the main thread.
     */
    init {
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)

        try {
            // Opens the socket with a 60000 ms timeout; a MikrotikApiException here is logged and
            // replaced by a message asking for the IP to be set in Administration.
            con = ApiConnection.connect(SocketFactory.getDefault(), ip, port, 60000)

        } catch (exception: MikrotikApiException) {

            Timber.e("Mikrotik configuration error -> $exception")

            throw MikrotikApiException("La ip del Mikrotik no es correcta, accede a la sección de Administración para configurarlo")
        }

    }


    /**
     * Returns true only if the login and the interface listing both succeed; any exception gives
     * false after a quiet close.
     */
    fun testConnection(username: String, password: String): Boolean {
        return try {
            // try login into mikrotik
            this.con?.setTimeout(30000)
            this.con?.login(username, password)
            this.con?.execute("/interface/print")
            this.con?.close()
            true
        }
        catch (exception: Exception) {
            closeQuietly()
            false
        }
    }

    fun createCredentials(userName: String, password: String, hotspot: String, profileName: String, limitUptime: String): InternetCredentials? {
        var credentials: InternetCredentials? = null
        try {
            // The name depends only on the clock to the second, so two calls within one second
            // give the same user name.
            val user = createRandomUserName()
            val pass = createRandomPassword()

            this.con?.setTimeout(30000)
            this.con?.login(userName, password)
            this.con?.execute("/ip/hotspot/user/add " +
                "name=$user " +
                "password=$pass " +
                "limit-uptime=$limitUptime " +
                "profile=$profileName " +
                "server=$hotspot " +
                "disabled=no")
            this.con?.close()

            // Reached only after the add command returned; any earlier exception leaves
            // credentials null.
            credentials = InternetCredentials("InternetBrio", user, pass)

        } catch (e: Exception) {
            Timber.e(e)
            closeQuietly()
        }
        return credentials
    }

    private fun createRandomUserName(): String {
        return  "IB${getDateUser()}"
    }


    private fun createRandomPassword(): String {
        val sb = StringBuilder(6)
        val rnd = SecureRandom()
        // The range 0..6 is inclusive, so seven characters are drawn, each from the 36 digits and
        // uppercase letters.
        for (i in 0..6)
            sb.append("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ"[rnd.nextInt("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ".length)])
        return sb.toString()
    }

    private fun getDateUser() = Date().format("MMddHHmmss")

    /**
     * Logs and swallows errors from close, so a failure path keeps its own result or exception.
     */
    private fun closeQuietly() {
        try {
            this.con?.close()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun generarResponseAddUserseMikrotikJson(mikrotikUser: String, mikrotikPassword: String): String {
        return "{\"userMikrotik\":\"$mikrotikUser\",\"passwordMikrotik\":\"$mikrotikPassword\"}"
    }

    @Throws(Exception::class)
    fun getProfiles(userName: String, password: String): List<Map<String, String>>? {
        try {
            this.con?.setTimeout(30000)
            this.con?.login(userName, password)
            val profiles = this.con?.execute("/ip/hotspot/user/profile/getall")
            this.con?.close()
            return profiles
        } catch (e: MikrotikApiException) {
            Timber.e(e)
            closeQuietly()
            throw MikrotikApiException(e.message)
        }
    }

    @Throws(Exception::class)
    fun createProfile(userName: String, password: String, profileName: String, timeout: String): List<Map<String, String>>? {
        try {
            this.con?.setTimeout(30000)
            this.con?.login(userName, password)

            // The timeout is read as hours, for example "4" becomes session-timeout=4h.
            val args = "/ip/hotspot/user/profile/add add-mac-cookie=no name=$profileName session-timeout=${timeout}h shared-users=19 transparent-proxy=yes"

            val profiles = this.con?.execute(args)
            this.con?.close()
            return profiles
        } catch (e: MikrotikApiException) {
            Timber.e(e)
            closeQuietly()
            throw MikrotikApiException(e.message)
        }
    }


}
