/*
 * Describes one administration entry: its kind, a string resource, a drawable resource, and a
 * nullable View reference that can be reassigned after construction.
 */
package lat.brio.brio3.data.local.admon

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AdministrationItem(
    val type: AdministrationItemType,
    @StringRes val nameResId: Int,
    @DrawableRes val thumbnailResId: Int,
    var view: View?
){
    /**
     * Each constant stores its own integer, from 1 to 11, which is one more than its zero-based
     * ordinal; reordering the constants changes the ordinals but not these values.
     */
    enum class AdministrationItemType(val value: Int) {
        ENTRADA_SALIDA_DINERO(1),
        CIERRE_CAJA(2),
        INVENTARIO(3),
        ADMON_USUARIOS(4),
        ADMON_CAJAS(5),
        VISITAS_COLABORADOR(6),
        MIKROTIK(7),
        PROMOCIONES(8),
        FONDEO(9),
        SALDO_YOMP(10),
        CREDIT_MODULE(11)
    }
}
