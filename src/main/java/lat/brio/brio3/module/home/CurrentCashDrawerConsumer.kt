/*
 * Consumer that writes each received cash drawer session, null included, into the held LiveData.
 */
package lat.brio.brio3.module.home

import androidx.lifecycle.MutableLiveData

import io.reactivex.functions.Consumer

import lat.brio.brio3.data.local.cashdrawer.CashDrawerSession

class CurrentCashDrawerConsumer(private val result: MutableLiveData<CashDrawerSession?>) : Consumer<CashDrawerSession> {
    override fun accept(session: CashDrawerSession?) {
        // setValue must run on the main thread.
        result.value = session
    }
}
