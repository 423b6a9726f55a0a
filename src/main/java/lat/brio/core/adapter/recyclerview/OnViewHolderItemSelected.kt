package lat.brio.core.adapter.recyclerview

/**
 * Permite registrar el mecanismo de cuando se realiza el seleccionar una opción de [OnViewHolderItemSelected].
 */
interface OnViewHolderItemSelected<T : Any> {
    /**
     * BaseViewHolder.onClick calls this with an empty value, the bound item and adapterPosition.
     */
    fun onItemClick(value: String, item: T,position : Int)
}
