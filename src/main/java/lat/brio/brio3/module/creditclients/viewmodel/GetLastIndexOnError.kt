package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Consumer

import timber.log.Timber

/**
 * Block para correr si falla la peticion obtener el ultimo indice de los clientes
 */
object GetLastIndexOnError : Consumer<Throwable> {
    /**
     * Every error logs the same verbose message, and the throwable isn't logged.
     */
    override fun accept(error: Throwable) {
        Timber.v("No existen clientes")
    }
}
