package lat.brio.brio3.data.repository

import lat.brio.brio3.data.local.room.IdentityDao
import lat.brio.brio3.data.local.user.Identity

/**
 * Reads the stored identity synchronously through IdentityDao, and callers must handle a null
 * result.
 */
class FondeoRepository(val identityDao: IdentityDao) {
    fun readIdentity(): Identity? {
        return identityDao.read()
    }
}
