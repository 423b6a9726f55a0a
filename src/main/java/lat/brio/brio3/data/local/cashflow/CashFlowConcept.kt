/*
 * Room-stored cash flow concept that also serves as a spinner option and can pass between Android
 * components as a Parcelable; the parcel constructor and writeToParcel must keep the same field
 * order.
 */
package lat.brio.brio3.data.local.cashflow

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lat.brio.brio3.data.local.SpinnerModel

@Entity(tableName = "cash_flow_concept")
data class CashFlowConcept (
    @PrimaryKey(autoGenerate = false)
    @SerializedName("inOutConceptId") val inOutConceptId: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("conceptType") val conceptType: Int,
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("updatedAt") val updatedAt: String?
): Serializable, Parcelable, SpinnerModel {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the first three strings are
     * forced non-null, so a parcel carrying null there throws, while updatedAt may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()
    ) {

    }

    override fun assignableId(): Int {
        return inOutConceptId
    }

    override fun printableName(): String {
        return name
    }

    /**
     * Returns the name, so adapters that render items with toString show the concept name.
     */
    override fun toString(): String {
        return printableName()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(inOutConceptId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeInt(conceptType)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up that static field to rebuild
     * instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CashFlowConcept> {
        override fun createFromParcel(parcel: Parcel): CashFlowConcept {
            return CashFlowConcept(parcel)
        }

        override fun newArray(size: Int): Array<CashFlowConcept?> {
            return arrayOfNulls(size)
        }
    }
}
