/*
 * Declares a view model that adds nothing to ViewModelBase.
 */
package lat.brio.brio3.module.home

import lat.brio.core.viewmodel.ViewModelBase

class SalesFragmentViewModel : ViewModelBase(){
}
