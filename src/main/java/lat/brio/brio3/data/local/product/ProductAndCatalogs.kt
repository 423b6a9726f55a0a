/*
 * Room query result pairing a product row with its measure unit, plus cart and promotion fields.
 */
package lat.brio.brio3.data.local.product

import androidx.room.Embedded
import androidx.room.Ignore
import java.io.Serializable
import lat.brio.brio3.data.local.catalog.MeasureUnit

class ProductAndCatalogs : Serializable {
    @Embedded
    var product: ProductEntity? = null
    @Embedded
    var measurementeUnit: MeasureUnit? = null

    @Ignore
    var quantity = 0.0

    @Ignore
    var isInCart = false

    var ProductPromotionPrice :Double? = 0.0
    var discountPriceProductPromotion:Double? = 0.0
    var acumPromotion:Int?= 0
    var promotionId :Int?= 0
}
