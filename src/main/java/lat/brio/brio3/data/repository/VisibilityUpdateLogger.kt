package lat.brio.brio3.data.repository

import timber.log.Timber

/**
 * Callback that logs the resulting visibility, the negation of hide, and ignores its argument.
 */
internal class VisibilityUpdateLogger(private val hide: Boolean) : (Unit?) -> Unit {

    override fun invoke(s: Unit?) {
        Timber.d("Product visibility update to ${!hide}!")
    }
}
