/*
 * Maps internal promotion codes to display names.
 */
package lat.brio.hvarcore.data.local.hvar

enum class PromotionInternalTypeHVAR(val value: Int, val namePromotion: String) {
    COMBO(3, "Combo"),
    MIX_COMBO(4, "Combo Mixto"),
    DISCOUNT(2, "Descuento directo"),
    MIX_MATCH(7, "Mix & Match"),
    SPECIAL_PRICE(1, "Precio especial");

    companion object {
        /**
         * Returns the name of the first constant whose value equals the code; 7 gives "Mix &
         * Match", while null or 5 match none and give the empty string.
         */
        fun nameFromInt(value: Int?): String {
            val formatType = values().firstOrNull {
                value != null && it.value == value
            }

            if (formatType != null) {
                return formatType.namePromotion
            }
            return ""
        }
    }
}
