/*
 * Declares one callback that takes optional category, action, banner, video and store ids, all
 * defaulting to null, plus a required start and end Date.
 */
package lat.brio.brio3.module.homepage.listener

import java.util.Date

interface ICallMultimediaListener {
    fun callSaveMultimedia(
        categoryId: Int? = null,
        action: String? = null,
        bannerId: Int? = null,
        videoId: Int? = null,
        storeId: Int? = null,
        initialTime: Date,
        endTime: Date
    )
}
