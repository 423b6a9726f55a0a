/*
 * Declares a callback that receives an item together with its position.
 */
package lat.brio.core.adapter.recyclerview

interface OnHeaderIsOpen<T : Any> {
    fun headerIsOpen(item: T, position: Int)
}
