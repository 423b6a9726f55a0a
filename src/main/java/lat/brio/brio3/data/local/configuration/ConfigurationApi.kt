/*
 * Holds one typed key/value configuration entry that Gson fills from JSON and Room stores in the
 * api_configurations table.
 */
package lat.brio.brio3.data.local.configuration

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * autoGenerate is off, so configurationId must come from the incoming data; Gson also accepts
 * capitalized JSON names for every field.
 */
@Entity(tableName = "api_configurations")
class ConfigurationApi(
    @PrimaryKey(autoGenerate = false)
    @Expose
    @SerializedName(value = "configurationId", alternate = ["ConfigurationId"])
    val configurationId: Int,

    @Expose
    @SerializedName(value = "type", alternate = ["Type"])
    val type:  String?,

    @Expose
    @SerializedName(value = "key", alternate = ["Key"])
    val key: String?,

    @Expose
    @SerializedName(value = "value", alternate = ["Value"])
    val value:  String?

)
