/*
 * Binds a section header row. On tablets the item's title is shown fully upper-cased. On other
 * devices it goes through capitalizeTitle, which capitalizes each space-separated word and lowers
 * the connector "de".
 */
package lat.brio.brio3.module.reports.accountstatement.adapter

import android.view.View
import android.widget.TextView

import lat.brio.brio3.R
import lat.brio.brio3.data.local.report.AccountStatementReportNew
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.adapter.recyclerview.BaseViewHolder

/**
 * [BaseViewHolder] implementation to allow binding operation report data.
 */
class OperationHeaderTypeViewHolder(override val container: View) : BaseViewHolder<AccountStatementReportNew.Item>(container) {

    override fun bind(item: AccountStatementReportNew.Item) {
        super.bind(item)
        if (AppPreferences.isTabletDevice()) {
            // title.toString() turns a null title into the text "null" rather than throwing.
            container.findViewById<TextView>(R.id.tv_account_statement_header_name).text = item.title.toString().toUpperCase()
        } else {
            container.findViewById<TextView>(R.id.tv_account_statement_header_name).text = capitalizeTitle(item.title.toString())
        }
    }

    /**
     * Splits on single spaces, drops trailing empty pieces and rebuilds the string with a space
     * after every word, so a non-empty result always ends in a space. For example, "ESTADO DE
     * CUENTA" becomes "Estado de Cuenta ", and an empty title gives "".
     */
    private fun capitalizeTitle(title: String): String {
        val words = title.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val resultantString = StringBuilder()
        for (item in words) {
            // Empty words (consecutive spaces) are kept as they are
            var word = item.take(1).toUpperCase() + item.drop(1).toLowerCase()
            // Only the word that reads exactly "De" after capitalization is lowered, so both "DE"
            // and "de" in the input end up as "de".
            if (word == "De")
                word = word.toLowerCase()
            resultantString.append("$word ")
        }
        return resultantString.toString()
    }
}
