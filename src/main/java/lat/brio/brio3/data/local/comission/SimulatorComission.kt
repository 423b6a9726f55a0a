/*
 * Maps a JSON object keyed by service category into lists of services, each with its commissions;
 * Gson matches keys by the SerializedName values, not the Kotlin property names.
 */
package lat.brio.brio3.data.local.comission

import com.google.gson.annotations.SerializedName

/**
 * A category missing from the JSON can be left null by Gson despite the non-null types.
 */
data class SimulatorComission (
    @SerializedName("Transporte")
    var transport: List<CommonService>,
    @SerializedName("Luz")
    var light: List<CommonService>,
    @SerializedName("Agua")
    var water: List<CommonService>,
    @SerializedName("Government")
    var government: List<CommonService>,
    @SerializedName("Gas")
    var gas: List<CommonService>,
    @SerializedName("TiempoAire")
    var cellphoneMinutes: List<CommonService>,
    @SerializedName("Datoscelulares")
    var cellularData: List<CommonService>,
    @SerializedName("Retirodedinero")
    var withdrawalMoney: List<CommonService>,
    @SerializedName("TVdepaga")
    var payTV: List<CommonService>,
    @SerializedName("Segurodevida")
    var lifeInsurance: List<CommonService>,
    @SerializedName("TarjetaBrio")
    var brioCard: List<CommonService>
)
