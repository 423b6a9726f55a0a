/*
 * Holds a mutable IP, port, username and password as one value.
 */
package lat.brio.brio3.data.local.internetsale

data class MikrotikConfiguration(
    var ip: String,
    var username: String,
    var password:String,
    var port: Int
)
