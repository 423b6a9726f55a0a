/*
 * Describes one funding menu entry by its kind, string and drawable resource ids, and whether its
 * footer decoration shows, which defaults to true.
 */
package lat.brio.brio3.data.local.funding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class FundingItems(
    val type: FundingITemType,
    @StringRes val nameResId: Int,
    @DrawableRes val thumbnailResId: Int,
    var showFooterDecoration: Boolean? = true
) {
    /**
     * Each kind carries a fixed integer value.
     */
    enum class FundingITemType(val value: Int) {
        LISTADO_CUENTAS(1),
        RETIROS_FONDEO(2),
        PAYNET(3),
        BANCO_AZTECA(4),
        RETIRO_SALDO(5),
        RECOLECCION(6),
        AUTOFONDEO(7),
        WALLET_CONFIGURATION(8)
    }
}
