package lat.brio.brio3.data.local.user

import java.io.Serializable

/**
 * Represents the credentials of an user
 */
data class Credentials(
    /**
     * Comerce id
     */
    var commerceId: Int = 0,
    /**
     * The username
     */
    var username: String,
    /**
     * The password
     */
    var password: String,
    /**
     * Pos name
     */
    var posName: String = "",

    ) : Serializable
