/*
 * Holds a product id, a quantity and a name for a promotion combo; all three are non-null, and
 * their JSON keys equal the property names.
 */
package lat.brio.hvarcore.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PromotionComboModel(@SerializedName("idProductHVAR") var idProductHVAR: Int
                               , @SerializedName("quantityProduct") var quantityProduct: Int
                               , @SerializedName("nameProduct") var  nameProduct: String): Serializable {

}
