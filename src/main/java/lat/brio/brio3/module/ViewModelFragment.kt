/*
 * Base fragment that reads its arguments in onCreate and inflates the layout from getLayoutId.
 * Once the view exists, it runs initMembers, initViewModel, setupListeners and attachObservers in
 * that order, so listeners and observers see an assigned viewModel. Saved state goes to
 * onRestoreSavedInstance in onActivityCreated, after that setup.
 */
package lat.brio.brio3.module

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import lat.brio.brio3.di.ViewModelFactory
import lat.brio.core.module.BaseFragment

abstract class ViewModelFragment<T : ViewModel>: BaseFragment() {

    @get:JvmName("currentViewModel")
    lateinit var viewModel: T
    abstract fun getModelClass() : Class<T>

    /** The same view model as [viewModel], in the call form subclasses use. */
    fun getViewModel(): T = viewModel

    lateinit var viewModelFactory: ViewModelFactory

    open fun initViewModel() {
        // With no context the factory is not built and viewModel stays unassigned, so reading it
        // throws UninitializedPropertyAccessException.
        if(context == null)
            return

        viewModelFactory = ViewModelFactory(context!!)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[getModelClass()]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if(bundle != null)
            onRestoreArguments(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs for each new view, for example when the fragment comes back from the back
        // stack; the provider returns the same view model stored for this fragment.
        initMembers()
        initViewModel()
        setupListeners()
        attachObservers()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null)
            onRestoreSavedInstance(savedInstanceState)
    }

    fun hideNavigationBar() {
        if(activity != null) {

            var view: View = activity!!.window.decorView
            var uiOptions: Int =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

            view.systemUiVisibility = uiOptions
        }
    }
}
