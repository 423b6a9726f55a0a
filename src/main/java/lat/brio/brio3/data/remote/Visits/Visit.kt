/*
 * Gson model of one employee visit to a store, as read from the visits report. Each field accepts
 * several JSON key spellings through alternate names. Implementing Serializable lets a whole visit
 * be written with Java serialization. Only endDate and status can change after creation, and
 * status is checked against the companion's constants.
 */
package lat.brio.brio3.data.remote.Visits

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.Date

/**
 * endDate is nullable because a visit still in progress may have no end yet.
 */
data class Visit(
    @SerializedName("id") val Id: Int,
    @SerializedName(value = "uuId", alternate = ["uuid"]) val uuId: String,
    @SerializedName("checkInId") val checkInId: Long,
    @SerializedName("employeeId") val employeeId: Int,
    @SerializedName("employeeName") val employeeName: String,
    @SerializedName(value = "job",
        alternate = ["position"]) val job: String,
    @SerializedName(value = "order", alternate = ["workOrder"]) val order: String,
    @SerializedName(value = "type",
        alternate = ["tipoVisita", "visitType"]) val type: String,
    @SerializedName(value = "startDate",
        alternate = ["initDate", "checkIn"]) val startDate: Date,
    @SerializedName(value = "endDate",
        alternate = ["checkOut"]) var endDate: Date?,
    @SerializedName("status") var status: String // 'TERMINADA', 'CHECK OUT FORZADO', 'EN CURSO'
) : Serializable {

    /**
     * These values must match the server's status text exactly, including case and spaces.
     */
    companion object {
        const val VISIT_STATUS_FINISHED = "TERMINADA"
        const val VISIT_STATUS_FORCED_CHECK_OUT = "CHECK OUT FORZADO"
        const val VISIT_STATUS_IN_PROGRESS = "EN CURSO"
    }
}
