/*
 * Turns a comma-separated QR payload into a CollectRequest, or returns null when it cannot be
 * parsed.
 */
package lat.brio.brio3.module.fundingManager.utils

import java.util.Calendar

import lat.brio.brio3.data.local.funding.CollectRequest
import lat.brio.brio3.module.reports.ReportsConstants

import timber.log.Timber

object FundingConvertQR {

    fun stringToCollect(objet: String): CollectRequest? {

        try {
            Timber.v(" QR DECODE: \n $objet")

            // At least eight fields are needed; the constructor takes them in the order 0, 1, 2,
            // 4, 5, the time, 3, 6.
            val list = objet.split(",")
            val cal = Calendar.getInstance()

            // Field 7 is read as epoch milliseconds, for example "0" becomes the start of 1970
            // UTC.
            cal.timeInMillis = list[7].toLong()
            val date = ReportsConstants.dateWithLastHour(cal.time)

            val time = ReportsConstants.formatDate(date, "yyyy-MM-ddHH:mm:ss")
            return CollectRequest(
                list[0],
                list[1],
                list[2],
                list[4],
                list[5],
                time,
                list[3],
                list[6]
            )
        } catch (e: Exception) {
            // Any failure, such as fewer than eight fields or a non-numeric field 7, is printed
            // and ends in null.
            e.printStackTrace()
        }
        return null


    }


}
