/*
 * Dialog fragment base for list screens with items of type T. After the superclass handles view
 * creation, it runs its setup steps in a fixed order: members, view model, listeners, then
 * observers.
 */
package lat.brio.brio3.module

import android.os.Bundle
import android.view.View
import lat.brio.core.adapter.recyclerview.OnViewHolderClick

abstract class RecyclerViewBaseDialogFragmentViewModel<T : Any> : BaseDialogFragment(){
    var listener: OnViewHolderClick<T>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initMembers()
        initViewModel()
        setupListeners()
        attachObservers()
    }
}
