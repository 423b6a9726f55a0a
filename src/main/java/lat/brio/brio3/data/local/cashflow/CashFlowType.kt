/*
 * Room table row for a cash flow type, also Java-serializable.
 */
package lat.brio.brio3.data.local.cashflow

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = "cash_flow_type")
data class CashFlowType(
    @PrimaryKey(autoGenerate = true)
    val conceptId: Int,

    @Expose
    @SerializedName(value = "name")
    val name: String,

    @Expose
    @SerializedName(value = "description")
    val description: String
): Serializable
