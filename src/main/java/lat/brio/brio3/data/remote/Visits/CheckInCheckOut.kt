/*
 * Holds one visit check-in or check-out record that Gson maps to and from JSON. Gson writes each
 * property under its primary name, while parsing also accepts the listed alternate keys, so
 * payloads with Spanish or differently spelled field names fill the same properties. The record
 * carries store, employee and order identifiers, site and app coordinates, start and optional end
 * dates, and a status.
 */
package lat.brio.brio3.data.remote.Visits

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Gson does not call this constructor when parsing, because it has no no-argument form, so the
 * defaults for comments and createdOn apply only to objects built in code; endDate is the only
 * nullable property.
 */
data class CheckInCheckOut(
    @SerializedName(value = "uuId", alternate = ["uuid"]) var uuId: String,
    @SerializedName(value = "checkInId", alternate = ["checkIn"]) val checkInId: Long,
    @SerializedName(value = "employeeId", alternate = ["numeroEmpleado", "idEmpleado"]) val employeeId: Int,
    @SerializedName(value = "employeeName", alternate = ["nombre_empleado"]) val employeeName: String,
    @SerializedName(value = "position", alternate = ["puesto", "job"]) val job: String,
    @SerializedName(value = "order", alternate = ["ordenTrabajo"]) val order: String,
    @SerializedName(value = "storeId", alternate = ["idComercio", "cid"]) val storeId: Int,
    @SerializedName(value = "bussinesUnit", alternate = ["idUnegocio", "businessUnit", "businessUnitId"]) val businessUnitId: Int,
    @SerializedName(value = "visitType", alternate = ["tipoVisita", "id_tipo_visita", "type"]) val typeId: Int,
    @SerializedName(value = "latitudeLocal", alternate = ["latSitio", "latitud", "localLatitude"]) val localLatitude: Double,
    @SerializedName(value = "longitudeLocal", alternate = ["lonSitio", "longitud", "localLongitude"]) val localLongitude: Double,
    @SerializedName(value = "timeStamp", alternate = ["fechaCreacion", "timestamp"]) var timeStamp: String,
    @SerializedName(value = "comments", alternate = ["comentarios"]) var comments: String="",
    @SerializedName(value = "latitudeApp", alternate = ["latApp", "appLatitude"]) var appLatitude: Double,
    @SerializedName(value = "longitudeApp", alternate = ["lonApp", "appLongitude"]) var appLongitude: Double,
    @SerializedName(value = "dateStart", alternate = ["startDate"]) var startDate: Date,
    @SerializedName(value = "dateEnd", alternate = ["endDate"]) var endDate: Date?,
    @SerializedName("status") var status: String,
    @SerializedName("dateApp") var dateApp:Date,
    @SerializedName("dateDevice") var dateDevice:Date,
    @SerializedName("createdOn") var createdOn: Date = Date()
)
