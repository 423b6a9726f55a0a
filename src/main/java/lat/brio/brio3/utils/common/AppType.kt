/*
 * Maps the device kind to an edition: tablets get Premium (id 2) and every other device gets
 * Express (id 1).
 */
package lat.brio.brio3.utils.common

import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

enum class AppType(val id: Int, val description: String) {
    Express(1, EXPRESS),
    Premium(2, PREMIUM);

    companion object {
        val current: AppType
            get() = if (AppPreferences.isTabletDevice()) Premium else Express
    }

}
