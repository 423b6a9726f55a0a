package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Consumer

import org.reactivestreams.Subscription

/**
 * Block para correr al iniciar la peticion obtener el ultimo indice de los clientes
 */
object GetLastIndexOnSubscribe : Consumer<Subscription> {
    /**
     * Takes no action with the subscription when the request starts.
     */
    override fun accept(subscription: Subscription) {}
}
