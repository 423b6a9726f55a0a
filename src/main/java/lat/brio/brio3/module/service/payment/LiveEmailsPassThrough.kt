package lat.brio.brio3.module.service.payment

import androidx.arch.core.util.Function

/** Identity pass-through for email list LiveData.  */
internal object LiveEmailsPassThrough : Function<List<String>?, List<String>?> {
    /**
     * Returns the same list object, null included; nothing is copied or filtered.
     */
    override fun apply(input: List<String>?): List<String>? = input
}
