/*
 * Identity mapping that returns its Boolean argument unchanged, null included.
 */
package lat.brio.brio3.module.home

import androidx.arch.core.util.Function

object SynchronizeCatalogsIdentity : Function<Boolean?, Boolean?> {
    override fun apply(b: Boolean?): Boolean? = b
}
