package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Action

/**
 * Block para correr al terminar la peticion obtener el ultimo indice de los clientes
 */
object GetLastIndexOnComplete : Action {
    /**
     * Takes no action when the last index request completes.
     */
    override fun run() {}
}
