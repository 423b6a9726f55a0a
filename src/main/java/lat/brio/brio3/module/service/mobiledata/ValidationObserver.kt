/*
 * Forwards each non-null validation result to the activity for display, and ignores null results.
 */
package lat.brio.brio3.module.service.mobiledata

import androidx.lifecycle.Observer

import lat.brio.brio3.utils.RegexMatcherUtility

class ValidationObserver(private val activity: MobileDataPackagesActivity) :
    Observer<RegexMatcherUtility.RegexValidationObject?> {
    override fun onChanged(regexValidationObject: RegexMatcherUtility.RegexValidationObject?) {
        regexValidationObject?.let { activity.displayRegexValidationError(it) }
    }
}
