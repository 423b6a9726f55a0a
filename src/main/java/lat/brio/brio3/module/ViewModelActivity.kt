/*
 * Base activity that wires a ViewModel into onCreate: it calls initMembers, then builds a
 * ViewModelFactory over this activity and takes the instance of getModelClass from
 * ViewModelProviders, then setupListeners and attachObservers. Listeners and observers run after
 * viewModel is assigned, so they can read it.
 */
package lat.brio.brio3.module

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.core.utils.ScannerManager

abstract class ViewModelActivity<T : ViewModel>: BaseActivity() {

    @get:JvmName("currentViewModel")
    lateinit var viewModel: T
    abstract fun getModelClass() : Class<T>

    /** The same view model as [viewModel], in the call form subclasses use. */
    fun getViewModel(): T = viewModel

    lateinit var viewModelFactory: ViewModelFactory

    var managerScanner: ScannerManager? = null

    open fun initViewModel() {
        viewModelFactory = ViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[getModelClass() ]
    }

    fun hideNavigationBar() {
        var view: View = getWindow().getDecorView ()
        // Sticky immersive mode lets a swipe show the navigation bar for a moment before it hides
        // again.
        var uiOptions : Int = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        view.systemUiVisibility = uiOptions
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMembers()
        initViewModel()
        setupListeners()
        attachObservers()
    }


}
