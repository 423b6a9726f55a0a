/*
 * Describes a customer who buys on credit, stored by Room in credit_clients and exchanged as JSON
 * through Gson. A companion factory builds an empty client that carries only a name. Serializable
 * lets instances be written with Java serialization.
 */
package lat.brio.brio3.data.local.creditclients

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A data class, so copy() and value equality come for free. With autoGenerate, Room treats an id
 * of 0 as unset and assigns a new key on insert. originalClientDebt and isNew lack SerializedName,
 * so Gson uses their property names as keys.
 */
@Entity(tableName = "credit_clients")
data class CreditClient(

    @SerializedName("id")
    @PrimaryKey(autoGenerate = true)
    val id: Int,

    @SerializedName("storeClientCreditId")
    val storeClientCreditId: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("address")
    val address: String,

    @SerializedName("phoneNumber")
    val phoneNumber: String,

    @SerializedName("email")
    val email: String,

    @SerializedName("creditLimit")
    val creditLimit: Double,

    @SerializedName("clientDebt")
    val clientDebt: Double,

    @SerializedName("storeId")
    val storeId: Int,

    @SerializedName("active")
    val active: Boolean,

    @SerializedName("employeePosId")
    val employeePosId: Int,

    @SerializedName("identificationImage")
    var identificationImage: String? = "",

    @SerializedName("createdAt")
    var createdAt: String = "",

    @SerializedName("updatedAt")
    var updatedAt: String = "",

    var originalClientDebt: Double,

    var isNew: Int? = 0

) : Serializable {
    companion object {
        /**
         * Returns a client named defaultName with id, storeClientCreditId, storeId and
         * employeePosId at -1, all amounts 0.0, empty strings, active false and isNew 0.
         */
        fun getDefaultCreditClient(defaultName: String): CreditClient {
            return CreditClient(
                id = -1,
                storeClientCreditId = -1,
                name = defaultName,
                address = "",
                phoneNumber = "",
                email = "",
                creditLimit = 0.00,
                clientDebt = 0.00,
                storeId = -1,
                active = false,
                employeePosId = -1,
                identificationImage = "",
                createdAt = "",
                updatedAt = "",
                originalClientDebt = 0.00,
                isNew = 0
            )
        }
    }
}
