/*
 * Holds one funding bank record that Gson fills from JSON and that can also be passed between
 * Android components as a Parcelable. The parcel constructor must read fields in the order
 * writeToParcel writes them: id, name, description, updatedAt, createdAt.
 */
package lat.brio.brio3.data.local.funding

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FundingBank(
    @SerializedName("fundingBankId")
    var fundingBankId: Int?,
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("updatedAt")
    var updatedAt: String? = "",
    @SerializedName("createdAt")
    var createdAt: String? = ""
): Serializable, Parcelable {
    /**
     * readValue pairs with writeValue, which stores a type tag with the value, so a null id
     * survives the round trip. The safe cast turns any non-Int value into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(fundingBankId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(updatedAt)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The object is named CREATOR so the Android framework can find it when it rebuilds a
     * FundingBank from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<FundingBank> {
        override fun createFromParcel(parcel: Parcel): FundingBank {
            return FundingBank(parcel)
        }

        override fun newArray(size: Int): Array<FundingBank?> {
            return arrayOfNulls(size)
        }
    }
}
