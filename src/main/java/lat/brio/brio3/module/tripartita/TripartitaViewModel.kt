/*
 * Holds the single navigation choice for the three-button menu. Each on-method overwrites
 * classIntent with one activity class, which the observing activity then starts. The setters
 * assign value directly, so they must be called on the main thread.
 */
package lat.brio.brio3.module.tripartita

import androidx.lifecycle.MutableLiveData
import lat.brio.brio3.module.access.TradeNumberActivity
import lat.brio.brio3.module.cashdrawer.NewCashDrawerActivity
import lat.brio.brio3.module.traderecovery.TradeRecoveryActivity
import lat.brio.core.viewmodel.ViewModelBase

class TripartitaViewModel : ViewModelBase() {

    /**
     * Keeps only the latest choice, and that choice is delivered again to any new observer.
     */
    val classIntent: MutableLiveData<Class<*>> = MutableLiveData()

    fun onAddTrade() {
        classIntent.value = TradeNumberActivity::class.java
    }

    fun onRecoverTrade() {
        classIntent.value = TradeRecoveryActivity::class.java
    }

    fun onNewPOS() {
        classIntent.value = NewCashDrawerActivity::class.java
    }
}
