package lat.brio.core.adapter.recyclerview

/**
 * Permite registrar el mecanismo de cuando se realiza un click en el ítem al poder implementar una interfaz
 * en algún evento, o activity.
 */
interface OnViewHolderClick<T : Any> {
    /**
     * BaseViewHolder passes its bound item and adapterPosition, which may be NO_POSITION.
     */
    fun onItemClick(item: T,position : Int)//se enviará el objeto seleccionado
}
