package lat.brio.core.adapter.recyclerview

/**
 * Permite notificar los cambios de cantidad de un ítem y los cambios de filtro.
 */
interface OnViewHolderCategoriesProducts<T : Any> {
    /**
     * Receives the item whose quantity changed; onChangeFilter carries no data.
     */
    fun onChangeQuantity(item: T)
    fun onChangeFilter()
}
