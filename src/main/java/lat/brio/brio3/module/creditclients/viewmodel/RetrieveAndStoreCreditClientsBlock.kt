/*
 * Function block that refreshes the local credit clients for one store from the server, run only
 * while no pending work exists. When both pending lists are empty it calls deleteOldClients, then
 * fetches the loan client list on the IO scheduler, hands results on the Android main thread to
 * RetrieveAndStoreCreditClientsConsumer for storage, prints errors and passes the disposable to
 * viewModel.subscribe.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.creditclients.CreditClient
import lat.brio.brio3.data.local.creditclients.CreditClientPendingTransaction

/**
 * Obtiene lista de clientes desde el servidor y los persiste.
 * Solo se ejecuta si no hay transacciones ni clientes nuevos pendientes
 */
class RetrieveAndStoreCreditClientsBlock(val viewModel: CreditClientsViewModel, private val storeId: Int) : () -> Unit {
    override fun invoke() {
        val pendingList: List<CreditClientPendingTransaction> = viewModel.creditClientRepository.getPendingTransactions()

        val pendingNewClientsList: List<CreditClient> = viewModel.creditClientRepository.getPendingNewCreditClient()

        // A single pending transaction or pending new client skips the whole refresh, including
        // the deleteOldClients call.
        if (pendingList.isEmpty() && pendingNewClientsList.isEmpty()) {
            viewModel.creditClientRepository.deleteOldClients()

            viewModel.partnersRepository.getLoanClientList(storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RetrieveAndStoreCreditClientsConsumer(this@RetrieveAndStoreCreditClientsBlock),
                    Consumer<Throwable> { it.printStackTrace() })
                .also { viewModel.subscribe(it) }
        }
    }
}
