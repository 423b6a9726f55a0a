/*
 * Callbacks through which promotion dialogs report what the user chose for a given Promotion.
 */
package lat.brio.brio3.module.promotions.dialogs

import lat.brio.brio3.data.local.promotion.Promotion

interface IPromotion {
    fun endablePromotion(detail: Promotion)
    fun disablePromotion(detail: Promotion)
    fun confirmDisablePromotion(detail: Promotion)
}
