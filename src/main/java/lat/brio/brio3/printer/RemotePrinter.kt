package lat.brio.brio3.printer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A printer the store has registered, as the printer catalog returns it and as AppPreferences
 * keeps it. Its models carry the USB vendor and product ids used to find it and the paper size.
 */
data class RemotePrinter(
        @SerializedName("printerId") val printerId: Int,
        @SerializedName("name") val name: String,
        @SerializedName("description") val description: String,
        @SerializedName("isActive") val isActive: Boolean,
        @SerializedName("printerModel") val printerModel: List<PrinterModel>
) : Serializable
