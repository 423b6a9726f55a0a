package lat.brio.core.module

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Class representing a [Fragment] that has befenits for making initiaization innecesary.
 */
abstract class BaseFragment: Fragment() {

    /**
     * @return An [Int] resource id that represents the xml file that holds the layout to display.
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Initializes members of this class.
     */
    abstract fun initMembers()

    /**
     * All the configuration of any component du to user interaction is tipically done in this method.
     * e.g.: [View.setOnClickListener]
     */
    abstract fun setupListeners()

    /**
     * This methos allows the developer the introduce live data components stablishing an observer for them.
     */
    abstract fun attachObservers()

    /**
     * An action that must be taken whenever we want to use the [Fragment.getArguments] to retrieve the values
     * previously stored to use them as data for our class.
     */
    open fun onRestoreArguments(arguments: Bundle) {}

    /**
     * An action that must be taken whenever we want to use the [outState] field to retrieve the values
     * previously stored to use them as data for our class.
     */
    open fun onRestoreSavedInstance(outState: Bundle) {}
}
