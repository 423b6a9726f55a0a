/*
 * Gathers a store's charge Data entries and accumulated error messages.
 */
package lat.brio.brio3.data.local.chargeinventory

data class Charge(
    var storeId: Int = 0,
    var userName: String? = "",
    var data: MutableList<Data> = mutableListOf(),
    var errores: MutableList<String> = mutableListOf()
) {


    /**
     * Appends, so duplicates stay in arrival order.
     */
    fun addError(error: String) {
        errores.add(error)
    }

}
