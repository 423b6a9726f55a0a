/*
 * Persists each downloaded credit client through the block's viewModel repository after setting
 * isNew to 0, copying clientDebt into originalClientDebt and turning a null updatedAt into an
 * empty string; a null list stores nothing.
 */
package lat.brio.brio3.module.creditclients.viewmodel

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.creditclients.CreditClient

class RetrieveAndStoreCreditClientsConsumer(
    private val block: RetrieveAndStoreCreditClientsBlock
) : Consumer<List<CreditClient>> {
    override fun accept(clientList: List<CreditClient>?) {
        clientList?.forEach { clients: CreditClient ->
            clients.isNew = 0
            clients.originalClientDebt = clients.clientDebt
            clients.updatedAt = clients.updatedAt ?: ""
            block.viewModel.creditClientRepository.insertCreditClient(clients)
        }
    }
}
