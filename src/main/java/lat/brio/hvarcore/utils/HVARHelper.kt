/*
 * Turns product models into order-detail records and wraps them in an order record, plus a
 * date-formatting helper. createOrderListByProducts keeps only products with a positive confirmed
 * quantity and hands each to buildOrderDetailObject, which derives the unit price, the SIC for the
 * presentation type and the wholesale fields. buildOrderHVARObject takes such a list as
 * orderDetails and stores a mutable copy of it. The class holds no state, so its methods can be
 * called in any order.
 */
package lat.brio.hvarcore.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import lat.brio.hvarcore.data.local.hvar.OrderDetailsSession
import lat.brio.hvarcore.data.local.hvar.OrderHVARSession
import lat.brio.hvarcore.data.local.hvar.PromotionInternalTypeHVAR
import lat.brio.hvarcore.model.ProductHVARModel

class HVARHelper{

    /**
     * Builds one unsaved order detail from a product. The product must be non-null, or the !!
     * calls throw. The ids and active flag are fixed at 0 and false.
     */
    private fun buildOrderDetailObject(
        productModel: ProductHVARModel?, commerceId: Int?, userId: Int?
    ): OrderDetailsSession {
        val productId = productModel?.productGlobalId

        val catalogProductId = productModel?.productHVARId

        val categoryHvarId = productModel?.categoryHVARId

        val offerHvarId = productModel?.offerHVAR?.offerHVARId

        val skuInternal = productModel?.skuInternal

        val skuProvider = productModel?.skuProvider

        // A null presentation type counts as a piece, so only an explicit box type selects sicBox.
        val presentationTypeId = productModel?.presentationTypeId ?: PRESENTATION_TYPE_PIECE

        val sic = if (presentationTypeId == PRESENTATION_TYPE_BOX) {
            productModel?.sicBox
        } else {
            productModel?.sicPiece
        }

        val nameProduct = productModel?.nickName

        val quantityConfirm = productModel?.quantityConfirmTotal ?: ZERO_VALUE.toDouble()

        // This repeats quantityConfirmTotal when it is positive and gives 0.0 otherwise.
        val quantity =
            if (quantityConfirm > ZERO_VALUE) productModel!!.quantityConfirmTotal else ZERO_VALUE.toDouble()

        val quantityConfirmTotal = productModel!!.quantityConfirmTotal

        val offerTypeHVARId = productModel.offerHVAR?.offerTypeHVARId ?: ZERO_VALUE

        // For special-price offers the line total is recomputed: 3 units at a salePrice of 12.5
        // give 37.5. Other offer types keep the product's totalConfirm.
        val priceSuggested = if (offerTypeHVARId == PromotionInternalTypeHVAR.SPECIAL_PRICE.value) {
            val quantitySpecialOffer =
                if (quantityConfirmTotal > ZERO_VALUE) productModel.quantityConfirmTotal else ZERO_VALUE.toDouble()
            val priceSpecialOffer = productModel.offerHVAR?.offerConfigurationHVAR?.salePrice ?: 0.0
            quantitySpecialOffer * priceSpecialOffer
        } else {
            productModel.totalConfirm
        }

        val totalPrice = priceSuggested ?: 0.0

        // Unit price is the line total over the quantity, so 37.5 / 3 gives 12.5. A zero quantity
        // would give Infinity or NaN, which the caller's positive-quantity filter prevents.
        val salePriceSuggested = totalPrice / quantityConfirmTotal

        // Falls back to the box wholesale values when the sale ones are null.
        val priceWholeSale = productModel.priceWholeSale ?: productModel.priceWholeBox

        val piecesWholeSale = productModel.piecesWholeSale ?: productModel.piecesWholeBox

        val piecesPromotion = if (piecesWholeSale != null) piecesWholeSale.toDouble() else null

        val percentagePromotion = productModel.offerHVAR?.offerConfigurationHVAR?.discount ?: 0.0

        // The stored totalPrice is always totalConfirm, even when the special-price branch
        // recomputed the unit price.
        val totalAmount = productModel.totalConfirm

        val costUnit = productModel.salePriceSuggested ?: 0.0

        val tax= productModel.tax

        val costPiece= productModel.costPiece

        return OrderDetailsSession(
            id = 0,
            orderHvarId = 0, //ID de la orden
            storeId = commerceId, //ID de la tienda
            productId = productId, // ID del producto
            productHvarId = catalogProductId, //Identificador HVAR del producto
            categoryHvarId = categoryHvarId, //ID HVAR de la categoria
            skuInternal = skuInternal, //SKU Interno
            skuProvider = skuProvider, //SKU Proveedor
            sic = sic, //SIC del producto por caja o pieza
            nickName = nameProduct, //Nombre del producto
            quantity = quantity, // Cantidad total
            priceRetail = salePriceSuggested, // Costo unitario del producto
            priceWholeSale = priceWholeSale, // Precio de promoción
            picesWholeSale = piecesPromotion, // Piezas de la promoción
            totalPrice = totalAmount, // Precio Total
            salesPriceSuggested = costUnit, // Precio de venta
            active = false, // 0
            presentationTypeId = productModel.presentationTypeId,
            createdAt = null,
            userId = userId,
            offerHVARId = offerHvarId,
            offerHVAR = productModel.offerHVAR,
            productHVAR = productModel,
            tax = tax,
            cost = costPiece
        )
    }

    /**
     * A null date gives an empty string. So does an invalid pattern, since its exception is
     * caught. Output follows the device's default locale.
     */
    fun formatDateHVAR(date: Date?, format: String): String {
        return try {
            if(date!=null) SimpleDateFormat(format, Locale.getDefault()).format(date) else EMPTY_STRING
        } catch (e: Exception) {
            EMPTY_STRING
        }
    }

    /**
     * Keeps input order and skips products whose confirmed quantity is zero or less. Any exception
     * prints its stack trace and yields an empty list, so the result is never null.
     */
    fun createOrderListByProducts(
        listProducts: List<ProductHVARModel>,
        commerceId: Int?,
        userId: Int?
    ): List<OrderDetailsSession>? {
        return try {
            val mListOrderDetails: MutableList<OrderDetailsSession> = mutableListOf()
            listProducts.forEach { product ->
                val orderDetail =
                    if (product.quantityConfirmTotal > ZERO_VALUE) buildOrderDetailObject(
                        productModel = product, commerceId = commerceId, userId = userId
                    ) else null
                orderDetail?.let {
                    mListOrderDetails.add(orderDetail)
                }
            }
            return mListOrderDetails
        } catch (ex: Exception) {
            ex.printStackTrace()
            mutableListOf()
        }
    }

    fun buildOrderHVARObject(
        orderHVARId: Int?, storeId: Int?, orderTypeId: Int?, statusId: Int?, orderRefId: Int?, totalAmount: Double?,
        totalSaving: Double?, totalProducts: Int?, costShipping: Double?, active: Boolean?,
        createAt: String?, updatedAt: String?, userId: Int?, orderDetails: List<OrderDetailsSession>?,
        totalLoyalty: Double?=null, pin: String?=null, comments: String?=null, origin: String?=null,
        scheduledDelivery: String?=null, reScheduledDelivery: String?=null, edit: Boolean? = false ): OrderHVARSession {
        // Copies orderDetails into a new mutable list, so later changes to the caller's list are
        // not seen. totalLoyalty, pin, comments, origin and both delivery strings default to null,
        // and edit defaults to false.
        return OrderHVARSession(
            orderHVARId = orderHVARId, // ID Orden HVAR.
            storeId = storeId, // ID Tienda.
            orderTypeId = orderTypeId, // ID Tipo Servicio.
            statusId = statusId, // ID del estado.
            orderRefId = orderRefId, // ID Referencia de orden pedido o venta.
            totalAmount = totalAmount, // Total de la compra.
            costShipping = costShipping, // Precio del envio si aplica.
            totalSaving = totalSaving, // Total de los ahorros.
            totalProducts = totalProducts, // Cantidad de productos en el pedido.
            active = active, // Estatus de la orden.
            createAt = createAt, // Fecha que se creo la orden.
            updatedAt = updatedAt, // Fecha ultima actualización de la orden.
            userId = userId, // ID del usuario que realizo el pedido.
            orderDetails = orderDetails?.toMutableList(),
            totalLoyalty = totalLoyalty,
            comments = comments,
            pin = pin,
            origin = origin,
            scheduledDelivery = scheduledDelivery,
            reScheduledDelivery = reScheduledDelivery,
            edit = edit
        )
    }
}
