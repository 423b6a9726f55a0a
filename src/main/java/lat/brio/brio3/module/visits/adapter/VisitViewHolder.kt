/*
 * Shows one visit as a list row by writing its employee, job, order, type and status into the
 * row's text views. Start and end dates are formatted with a pattern taken from string resources,
 * in UTC. If formatting fails, the date's toString is shown instead, or an empty string when the
 * date is null. The status text is colored teal when it equals one literal value and gunmetal
 * otherwise.
 */
package lat.brio.brio3.module.visits.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.TimeZone

import lat.brio.brio3.R
import lat.brio.brio3.data.remote.Visits.Visit
import lat.brio.core.adapter.recyclerview.BaseViewHolder

class VisitViewHolder(override val container: View) : BaseViewHolder<Visit>(container) {

    override fun bind(item: Visit) {
        super.bind(item)
        val pattern = container.context.getString(R.string.visit_date_format)
        val initDateString = try {
            val dateFormat = SimpleDateFormat(pattern)
            // UTC keeps the shown clock time independent of the device zone: an instant at 18:00
            // UTC shows 18:00 on every phone.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            dateFormat.format(item.startDate)
        } catch (e: Exception) {
            item.startDate?.toString() ?: ""
        }
        val endDate = item.endDate
        val endDateString = try {
            // A missing end date gives an empty text rather than an exception, and the catch below
            // repeats that fallback.
            if (endDate != null) {
                val dateFormat = SimpleDateFormat(pattern)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                dateFormat.format(endDate)
            } else {
                ""
            }
        } catch (e: java.lang.Exception) {
            if (endDate != null) endDate.toString() else ""
        }

        container.findViewById<TextView>(R.id.id_employee_text_view).text =
            item.employeeId.toString()
        container.findViewById<TextView>(R.id.name_employee_text_view).text = item.employeeName
        container.findViewById<TextView>(R.id.job_employee_text_view).text = item.job
        container.findViewById<TextView>(R.id.init_text_view).text = initDateString
        container.findViewById<TextView>(R.id.end_text_view).text = endDateString
        container.findViewById<TextView>(R.id.order_number_text_view).text = item.order
        container.findViewById<TextView>(R.id.type_text_view).text = item.type
        container.findViewById<TextView>(R.id.status_text_view).text = item.status

        // The comparison is exact and case-sensitive, so any other spelling of the status takes
        // the gunmetal branch.
        if (item.status == "EN CURSO") {
            container.findViewById<TextView>(R.id.status_text_view)
                .setTextColor(ContextCompat.getColor(container.context, R.color.tealish))
        } else {
            container.findViewById<TextView>(R.id.status_text_view)
                .setTextColor((ContextCompat.getColor(container.context, R.color.gunmetal)))
        }
    }
}
