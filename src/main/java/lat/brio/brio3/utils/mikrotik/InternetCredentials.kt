/*
 * Serializable holder of one hotspot network name, user name and password.
 */
package lat.brio.brio3.utils.mikrotik

import java.io.Serializable

data class InternetCredentials(
    var network: String,
    var userName: String,
    var password: String) : Serializable {
}
