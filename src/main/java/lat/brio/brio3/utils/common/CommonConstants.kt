/*
 * Shared constants; EXPRESS and PREMIUM are the AppType edition descriptions.
 */
package lat.brio.brio3.utils.common

const val MODULE_HOME = 11
const val EXPRESS = "Mobile"
const val PREMIUM = "Tablet"
