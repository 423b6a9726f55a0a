package lat.brio.core.adapter.recyclerview

/**
 * Permite registrar el mecanismo al crear el viewHolder para que permita enlazar que información tendrá ese viewholder.
 */
interface Binder<T : Any> {
    /**
     * BaseAdapter.onBindViewHolder calls this with the item at the bound position.
     */
    fun bind(item: T)
}
