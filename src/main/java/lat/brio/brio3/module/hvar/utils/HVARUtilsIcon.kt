/*
 * Works out the order-suggestion window and weekday ids from epoch-millisecond timestamps, using
 * the device's default Calendar. Callers pass the window's start and end times. checkIfExpired and
 * isSuggestedDay test a moment against that window, and the get…Start and get…End helpers turn
 * each bound into a Calendar. initStartEndSuggestedDay clears the saved order status and id in
 * AppPreferences once midnight today falls after the stored end time. The weekday helpers number
 * days Monday-first from 1 to 7 and use 0 for any other value.
 */
package lat.brio.brio3.module.hvar.utils

import java.util.Calendar

import lat.brio.brio3.data.local.hvar.HVAROrderStatus
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

open class HVARUtilsIcon {

    fun initStartEndSuggestedDay(hours: Int?, hvarTimeStart: Long, hvarTimeEnd: Long){
        // Gives midnight of today: hour, minute and second are zeroed, but milliseconds keep their
        // current value.
        val myCal = Calendar.getInstance()
        myCal.set(Calendar.HOUR_OF_DAY, 0)
        myCal.set(Calendar.MINUTE, 0)
        myCal.set(Calendar.SECOND, 0)

        getTimeoutGeneratedHVAR(hours, hvarTimeStart)

        // The bound here is the stored AppPreferences.hvarTimeEnd; the arguments only have to be
        // positive. With a stored end of 18:00 yesterday, today's midnight is after it, so the
        // status goes back to DEFAULT and the id to 0.
        if(hvarTimeStart > 0 && hvarTimeEnd > 0 && myCal.after(getOrderCreateEnd(AppPreferences.hvarTimeEnd))) {
            AppPreferences.orderHVARStatus = HVAROrderStatus.HVAROrderStatusType.DEFAULT.value
            AppPreferences.orderHVARId = 0
        }
    }

    fun checkIfExpired(hvarTimeStart: Long, hvarTimeEnd: Long, timeSuggestedCreated: Long ): Boolean{
        val startDate = getOrderCreateStart(hvarTimeStart)
        val endDate = getOrderCreateEnd(hvarTimeEnd)
        var isExpired = false

        // A creation time of 0 or less returns false. Both bounds are exclusive, so a time exactly
        // equal to start or end is not counted.
        if(timeSuggestedCreated > 0){
            val date = Calendar.getInstance()
            date.timeInMillis= timeSuggestedCreated
            if(date.after(startDate) && date.before(endDate)){
                isExpired = true
            }
        }
        return isExpired
    }


    fun isSuggestedDay(hvarTimeStart: Long, hvarTimeEnd: Long): Boolean{
        val myCal = Calendar.getInstance()
        val startDate = getOrderCreateStart(hvarTimeStart)
        val endDate = getOrderCreateEnd(hvarTimeEnd)

        // Both bounds must be positive and now must lie strictly between them. A zero bound gives
        // false even if the dates would fit.
        return (hvarTimeStart > 0 && hvarTimeEnd > 0 && startDate.before(myCal) && myCal.before(endDate))
    }

    fun getOrderCreateDate(timeInMillis: Long): Calendar {
        val myCal = Calendar.getInstance()
        myCal.timeInMillis = timeInMillis

        return myCal
    }

    fun getOrderCreateStart(timeInMillis: Long): Calendar{
        val myCal = Calendar.getInstance()
        myCal.timeInMillis = timeInMillis

        return myCal
    }

    fun getOrderCreateEnd(timeInMillis: Long): Calendar{
        val myCal = Calendar.getInstance()
        myCal.timeInMillis = timeInMillis

        return myCal
    }

    /**
     * Moves to 23:59:59 on the start's own day, then adds the hours. A start at 10:15 with hours 2
     * gives 01:59:59 the next day. Null hours leaves the end of that day, and milliseconds carry
     * over from the input.
     */
    fun getTimeoutGeneratedHVAR(hours: Int?, timeInMillis: Long): Calendar{
        val myCal = getOrderCreateStart(timeInMillis)
        myCal.set(Calendar.HOUR_OF_DAY, 23)
        myCal.set(Calendar.MINUTE, 59)
        myCal.set(Calendar.SECOND, 59)
        if(hours != null){
            myCal.add(Calendar.HOUR_OF_DAY, hours)
        }
        return myCal
    }

    /**
     * True only when dayId equals today's Monday-based id, so 0 or any value over 7 never matches.
     */
    fun isDaySuggested(dayId: Int): Boolean{
        return dayId == getCurrenDayId()
    }

    // Maps Calendar.DAY_OF_WEEK to a Monday-based day id (1 = Monday ... 7 = Sunday)
    fun getCurrenDayId(): Int{
        val myCal: Calendar = Calendar.getInstance()
        val currentDayId: Int = myCal.get(Calendar.DAY_OF_WEEK)

        // DAY_OF_WEEK always yields one of the seven constants, so the 0 branch is not reached
        // here.
        val currentDay = when(currentDayId){
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 7
            else -> 0
        }

       return currentDay
    }

    // Returns the day id that follows the given Monday-based day id, wrapping 7 to 1
    fun getSuggestedDayId(dayId: Int): Int{
        // Anything outside 1..7 gives 0, including the 0 from an unmatched day.
        val suggestedDay = when(dayId){
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 1
            else -> 0
        }

        return suggestedDay
    }
}
