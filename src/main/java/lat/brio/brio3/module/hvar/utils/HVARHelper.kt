/*
 * Builds the two session objects for an HVAR order: a line item (OrderDetailsSession) and the
 * order header (OrderHVARSession), which can carry a list of those items. Neither builder reads or
 * keeps state, so they can be called in any order. Passing a list of built details as orderDetails
 * nests them under the header.
 */
package lat.brio.brio3.module.hvar.utils

import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.model.ProductHVARModel

/**
 * This utility class is used to help the composition of objects and services according to the design of the HVAR database functionality
 */
class HVARHelper {

    /**
     * Null ids and amounts become 0 or 0.0, while store, product, name and presentation stay
     * nullable. productHVARId fills productId, categoryHvarId and productHvarId alike. Offer id
     * and offer come from productHVAR, so both are null when the product or its offer is null.
     */
    fun buildOrderDetailObject(
        orderDetailHVARId: Int?,
        productName: String?,
        orderHVARId: Int?,
        productHVARId: Int?,
        productHVAR: ProductHVARModel?,
        storeId: Int?,
        quantity: Double?,
        priceRetail: Double?,
        presentationTypeId: Int?,
        totalPrice: Double?
    ): OrderDetailsSession {
        return OrderDetailsSession(
            id = orderDetailHVARId ?: 0,
            orderHvarId = orderHVARId ?: 0,
            storeId = storeId,
            productId = productHVARId,
            categoryHvarId = productHVARId,
            productHvarId = productHVARId,
            productHVAR = productHVAR,
            quantity = quantity ?: 0.0,
            priceRetail = priceRetail ?: 0.0,
            nickName = productName,
            presentationTypeId = presentationTypeId,
            totalPrice = totalPrice ?: 0.0,
            offerHVARId = productHVAR?.offerHVAR?.offerHVARId,
            offerHVAR = productHVAR?.offerHVAR
        )
    }

    /**
     * Unlike the detail builder, this one passes nulls through unchanged. Only active has a
     * default (true), which applies when the argument is left out. An explicit null is kept.
     */
    fun buildOrderHVARObject(
        orderHVARId: Int?, storeId: Int?, orderTypeId: Int?, statusId: Int?, orderRefId: Int?,
        totalAmount: Double?, totalSaving: Double?, totalProducts: Int?, costShipping: Double?,
        active: Boolean? = true, createAt: String?, updatedAt: String?, userId: Int?,
        orderDetails: MutableList<OrderDetailsSession>?, loyalty: Double?, origin: String?,
        scheduledDelivery: String?
    ): OrderHVARSession {
        // loyalty is stored as totalLoyalty, and comments always starts empty here whatever the
        // caller holds.
        return OrderHVARSession(
            orderHVARId = orderHVARId,
            storeId = storeId,
            orderTypeId = orderTypeId,
            statusId = statusId,
            orderRefId = orderRefId,
            totalAmount = totalAmount,
            costShipping = costShipping,
            totalSaving = totalSaving,
            totalProducts = totalProducts,
            active = active,
            createAt = createAt,
            updatedAt = updatedAt,
            userId = userId,
            totalLoyalty = loyalty,
            orderDetails = orderDetails,
            comments = "",
            origin = origin,
            scheduledDelivery = scheduledDelivery
        )
    }

}
