/*
 * Declares how a MikrotikConfiguration is saved and loaded through an Android Context, with the
 * save reporting whether it succeeded.
 */
package lat.brio.brio3.data.repository

import android.content.Context
import lat.brio.brio3.data.local.internetsale.MikrotikConfiguration

interface MikrotikRepository {

    fun saveConfiguration(ctx: Context, conf: MikrotikConfiguration): Boolean
    fun getConfiguration(ctx: Context): MikrotikConfiguration?
}
