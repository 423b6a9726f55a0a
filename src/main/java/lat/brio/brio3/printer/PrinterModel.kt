/*
 * A Serializable record of a printer's model and printer ids, vendor and product numbers, and
 * paper size, with Gson mapping each field to a same-named JSON key.
 */
package lat.brio.brio3.printer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PrinterModel(
        @SerializedName("printerModelId") val printerModelId: Int,
        @SerializedName("printerId") val printerId: Int,
        @SerializedName("vendor") val vendor: Int,
        @SerializedName("product") val product: Int,
        @SerializedName("paperSize") val paperSize: Int
) : Serializable
