/*
 * Pairs a promotion type with a status name. Two enums follow: one gives each type its numeric
 * code, with DEFAULT at -1, and the other gives each type a label.
 */
package lat.brio.brio3.data.local.hvar

import lat.brio.brio3.R

data class PromotionHVAR(
    val type: PromotionHVARType,
    val statusName: String
) {

    /**
     * Here value holds a string resource id, not a type code, and DEFAULT has no label entry.
     */
    enum class PromotionHVARTypeName(val value: Int) {
        WHOLE_SALE(R.string.hvar_promotion_type_wholesale_label),
        DIRECT_DISCOUNT(R.string.hvar_promotion_type_direct_discount_label),
        COMBO(R.string.hvar_promotion_type_combo_label),
        MIXED_COMBO(R.string.hvar_promotion_type_mixed_combo_label)
    }

    enum class PromotionHVARType(val value: Int) {
        DEFAULT(-1),
        WHOLE_SALE(0),
        DIRECT_DISCOUNT(1),
        COMBO(2),
        MIXED_COMBO(3)
    }

}
