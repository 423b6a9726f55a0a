/*
 * Holds the store id, date, optional IMEI and security key used for migration.
 */
package lat.brio.brio3.module.splash

import java.util.Date

class MigrationFile(
    val storeId: Int,
    val date: Date,
    val imei: String?,
    val securityKey: Int
)
