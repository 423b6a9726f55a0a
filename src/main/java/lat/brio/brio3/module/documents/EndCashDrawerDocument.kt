/*
 * Builds the plain-text end-of-session ticket for a cash drawer from the EndCashDrawerTicket in
 * source, using the BaseDocument layout helpers alignLeft, center and splitContent. The result is
 * an uppercased title, a user line, the session's funding, cash, paid-out, observation and comment
 * rows, and a centered signature block.
 */
package lat.brio.brio3.module.documents

import android.content.Context
import lat.brio.brio3.R
import lat.brio.brio3.data.local.cashdrawer.EndCashDrawerTicket
import lat.brio.brio3.data.local.user.User
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.printer.BaseDocument
import java.util.Locale

class EndCashDrawerDocument(private val context: Context): BaseDocument<EndCashDrawerTicket>() {


    override fun create(): String {
        val ticket = StringBuilder()

        val cashDrawerSession = source.cashDrawerSession
        val user: User? = source.user
        val userName = user?.name

        ticket.append("\n")
        with(ticket) {
            // Ticket header
            append(alignLeft(context.getString(R.string.end_cash_drawer_session_title).uppercase(Locale.getDefault())))

            appendLine()
            appendLine()
        }

        with(ticket) {
            append(alignLeft(context.getString(R.string.ticket_end_cash_drawer_session_user, userName)))
            appendLine()

            // Only the funding row passes through splitContent, and each piece it returns is
            // left-aligned on its own line.
            splitContent(context.getString(R.string.ticket_end_cash_drawer_session_in_funding_amount, cashDrawerSession.currentAmountInFunding.toCurrency())).forEach {
                appendLine(alignLeft(it))
            }

            appendLine(alignLeft(context.getString(R.string.ticket_end_cash_drawer_session_current_amount, cashDrawerSession.currentAmountInCash.toCurrency())))
            appendLine(alignLeft(context.getString(R.string.ticket_end_cash_drawer_session_paid_out_amount, cashDrawerSession.cashOutFlow.toCurrency())))
            appendLine(alignLeft(context.getString(R.string.ticket_end_cash_drawer_session_observations, cashDrawerSession.closedObservations)))
            appendLine(alignLeft(context.getString(R.string.ticket_end_cash_drawer_session_comments, cashDrawerSession.closedComments)))
            // Two empty lines sit between the comment row and the centered signature line.
            appendLine()
            appendLine()
            appendLine(center(context.getString(R.string.ticket_end_cash_drawer_session_signature_line)))
            // This last append adds no line break, so the ticket ends without a trailing newline.
            append(center(context.getString(R.string.ticket_end_cash_drawer_session_signature).uppercase(Locale.getDefault())))
        }

        return ticket.toString()
    }
}
