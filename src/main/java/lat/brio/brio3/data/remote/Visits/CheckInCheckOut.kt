package lat.brio.brio3.data.remote.Visits

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson writes each field under the first name and reads any listed name, with the last one present
 * winning. Gson builds this class without its constructor, so when a key is missing, createdOn and
 * comments stay null instead of taking their defaults, and non-null fields may hold null.
 */
data class CheckInCheckOut(
    @SerializedName("uuId","uuid") var uuId: String,
    @SerializedName("checkInId","checkIn") val checkInId: Long,
    @SerializedName("employeeId","numeroEmpleado", "idEmpleado") val employeeId: Int,
    @SerializedName("employeeName","nombre_empleado") val employeeName: String,
    @SerializedName("position","puesto", "job") val job: String,
    @SerializedName("order","ordenTrabajo") val order: String,
    @SerializedName("storeId","idComercio", "cid") val storeId: Int,
    @SerializedName("bussinesUnit","idUnegocio", "businessUnit", "businessUnitId") val businessUnitId: Int,
    @SerializedName("visitType","tipoVisita", "id_tipo_visita", "type") val typeId: Int,
    @SerializedName("latitudeLocal","latSitio", "latitud","localLatitude") val localLatitude: Double,
    @SerializedName("longitudeLocal","lonSitio", "longitud","localLongitude") val localLongitude: Double,
    @SerializedName("timeStamp","fechaCreacion", "timestamp") var timeStamp: String,
    @SerializedName("comments","comentarios") var comments: String="",
    @SerializedName("latitudeApp","latApp", "appLatitude") var appLatitude: Double,
    @SerializedName("longitudeApp","lonApp", "appLongitude") var appLongitude: Double,
    @SerializedName("dateStart","startDate") var startDate: Date,
    @SerializedName("dateEnd","endDate") var endDate: Date?,
    @SerializedName("status") var status: String,
    @SerializedName("dateApp") var dateApp:Date,
    @SerializedName("dateDevice") var dateDevice:Date,
    @SerializedName("createdOn") var createdOn: Date = Date()
)
