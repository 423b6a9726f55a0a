/*
 * Groups promotion type codes, dialog flags and numeric limits as properties of a PromotionUtils
 * instance; the first five have private setters, the rest are read-only.
 */
package lat.brio.brio3.module.promotions.utils

class PromotionUtils {
    var FALSE = false
        private set
    var NOT_SHOW_DIALOG_NEW_PROMOTION = 0
        private set
    var ZERO = 0
        private set
    var ZERO_ACUM = 0
        private set
    var ZERO_PRICE = 0.0
        private set
    val PROMOTION_TYPE_DISCOUNT_SIMPLE = 1
    val PROMOTION_TYPE_DISCOUNT_MULTIPLE = 2
    val FULL_FACTOR = 1.0
    val NOT_SHOW_DIALOG_REMEMBER_PROMOTION = 1
    val NOT_SHOW_DIALOG_PROMOTIONS = 2
    val INFINITE = 999_999_999
}
