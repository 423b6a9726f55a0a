/*
 * Identity mapping that returns the given nullable email list as is.
 */
package lat.brio.brio3.module.payment

import androidx.arch.core.util.Function

internal object LiveEmailsIdentity : Function<List<String>?, List<String>?> {
    override fun apply(emails: List<String>?): List<String>? {
        return emails
    }
}
