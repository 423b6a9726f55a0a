/*
 * Defines one store configuration record that serves as both a Room entity and a Gson model, so
 * the same object can be parsed from JSON and stored locally without a separate mapping step. Each
 * property carries @Expose and a @SerializedName that matches its JSON key. Every property is
 * nullable, so a key missing from the JSON ends up as null. Implementing Serializable also lets
 * instances go through Java serialization.
 */
package lat.brio.brio3.data.local.hvar

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Rows are keyed by storePropertiesId with autoGenerate off, so the caller must supply the id, and
 * a repeated id is handled by whatever conflict strategy the inserting DAO uses. The JSON key
 * "updatedAt" maps to the property updateAt. Only hvar is mutable, and its false default applies
 * only when Kotlin code calls the constructor without it.
 */
@Entity(tableName = "hvar_configuration_table")
data class HVARStoreProperties(
    @Expose
    @SerializedName("storePropertiesId")
    @PrimaryKey(autoGenerate = false)
    val storePropertiesId: Int?,
    @Expose
    @SerializedName("assignedDay")
    val assignedDay: String?,
    @Expose
    @SerializedName("storeId")
    val storeId: Int?,
    @Expose
    @SerializedName("assignedDayId")
    val assignedDayId: Int?,
    @Expose
    @SerializedName("timeExtend")
    val timeExtend: Int?,
    @Expose
    @SerializedName("costShippingSuggested")
    val costShippingSuggested: Double?,
    @Expose
    @SerializedName("limitAmountSuggested")
    val limitAmountSuggested: Double?,
    @Expose
    @SerializedName("limitAmountNormal")
    val limitAmountNormal: Double?,
    @Expose
    @SerializedName("deliveryTimeSuggested")
    val deliveryTimeSuggested: Int?,
    @Expose
    @SerializedName("deliveryTimeNormal")
    val deliveryTimeNormal: String?,
    @Expose
    @SerializedName("shippingAddress")
    val shippingAddress: String?,
    @Expose
    @SerializedName("personReceives")
    val personReceives: String?,
    @Expose
    @SerializedName("receptionSchedule")
    val receptionSchedule: String?,
    @Expose
    @SerializedName("phoneContact")
    val phoneContact: String?,
    @Expose
    @SerializedName("cellPhoneContact")
    val cellPhoneContact: String?,
    @Expose
    @SerializedName("minimumAmountBuySuggested")
    val minimumAmountBuySuggested: Double?,
    @Expose
    @SerializedName("timeDeliverySuggested")
    val timeDeliverySuggested: Double?,
    @Expose
    @SerializedName("costShippingOnLine")
    val costShippingOnLine: Double?,
    @Expose
    @SerializedName("minimumAmountBuyOnLine")
    val minimumAmountBuyOnLine: Double?,
    @Expose
    @SerializedName("timeDeliveryOnLine")
    val timeDeliveryOnLine: Double?,
    @Expose
    @SerializedName("active")
    val active: Boolean?,
    @Expose
    @SerializedName("createdAt")
    val createdAt: String?,
    @Expose
    @SerializedName("updatedAt")
    val updateAt: String?,
    @Expose
    @SerializedName("userId")
    val userId: Int?,
    @Expose
    @SerializedName("hvar")
    var hvar: Boolean? = false
) : Serializable
