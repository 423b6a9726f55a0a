/*
 * Maps a Gson-parsed account statement: top-level balance totals plus sections, each with value
 * rows and one footer. The nested types all convert to Item rows, which differ by their RowType.
 * getItemHeader and getItemFooter turn the totals into rows, sections.getItem and getItems give a
 * section's title row and value rows, and ItemFooter.getItem converts a section footer. getItems
 * changes the Item objects it returns.
 */
package lat.brio.brio3.data.local.report

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AccountStatementReportNew(
    @SerializedName("sections")
    val items: List<sections>,
    @SerializedName("currentPlatformBalance")
    val CurrentPlatformBalance: Double?,
    @SerializedName("initialBalance")
    val InitialBalance: Double?,
    @SerializedName("brioServices")
    val BrioServices: Double?,
    @SerializedName("earnedCommissions")
    val EarnedCommissions: Double?,
    @SerializedName("fundings")
    val Fundings: Double?,
    @SerializedName("lease")
    val Lease: Double?,
    @SerializedName("charges")
    val Charges: Double?,
    @SerializedName("finalBalance")
    val FinalBalance: Double?,
    @SerializedName("periodGain")
    val PeriodGain: Double?
) {

    /**
     * Fills seven value slots in order: initial balance, services, commissions, fundings, lease,
     * charges, final balance. Each Double? goes through toString with no formatting, so 1500.0
     * becomes "1500.0" and a null total becomes the text "null". CurrentPlatformBalance is not
     * used.
     */
    fun getItemHeader(period: String): Item {
        return Item(
            firstRowLabel = period,
            firstRowValue = InitialBalance.toString(),
            secondRowValue = BrioServices.toString(),
            thirdRowValue = EarnedCommissions.toString(),
            fourthRowValue = Fundings.toString(),
            fiveRowValue = Lease.toString(),
            sixRowValue = Charges.toString(),
            sevenRowValue = FinalBalance.toString(),
            rowType = RowType.MAIN_HEADER
        )
    }

    /**
     * The period goes in firstRowValue here, not firstRowLabel as in the header. PeriodGain gets
     * the same unformatted toString as the header totals.
     */
    fun getItemFooter(period: String): Item {
        return Item(
            firstRowValue = period.toString(),
            secondRowValue = PeriodGain.toString(),
            rowType = RowType.FOOTER_SUMARY
        )
    }

    data class sections(
        @SerializedName("sectionId")
        val SectionId: Int,
        @SerializedName("sectionTitle")
        val SectionTitle: String,
        @SerializedName("sectionValues")
        var SectionValues: List<Item>,
        @SerializedName("footer")
        val SectionFooter: ItemFooter,
        @SerializedName("typeId")
        val typeId: Int
    ) : Serializable {
        /**
         * Builds a row holding only the section title; every other Item field keeps its default.
         */
        fun getItem(): Item {
            return Item(title = SectionTitle, rowType = RowType.HEADER)
        }

        // Marks the first and last values so they render as the section's top and bottom rows.
        fun getItems(): List<Item> {
            // Reading index 0 throws IndexOutOfBoundsException when the list is empty. The new row
            // types are set on the list's own Item objects, so they stay in SectionValues, and
            // calling again gives the same result.
            SectionValues[0].rowType = RowType.ITEM_HEADER
            // With one value this replaces the ITEM_HEADER set just above, so a one-row section
            // ends up as ITEM_FOOTER only.
            SectionValues[SectionValues.size - 1].rowType = RowType.ITEM_FOOTER
            return SectionValues
        }
    }

    data class Item(
        @SerializedName("rowId")
        val rowNumber: Int? = 0,
        @SerializedName("title")
        val title: String? = "",
        @SerializedName("image")
        val imageUrl: String? = "",
        @SerializedName("firstRowLabel")
        val firstRowLabel: String? = "",
        @SerializedName("firstRowValue")
        val firstRowValue: String? = "",
        @SerializedName("secondRowLabel")
        val secondRowLabel: String? = "",
        @SerializedName("secondRowValue")
        val secondRowValue: String? = "",
        @SerializedName("thirdRowLabel")
        val thirdRowLabel: String? = "",
        @SerializedName("thirdRowValue")
        val thirdRowValue: String? = "",
        @SerializedName("fourthRowLabel")
        val fourthRowLabel: String? = "",
        @SerializedName("fourthRowValue")
        val fourthRowValue: String? = "",
        @SerializedName("parameterLabel")
        val parameterLabel: String? = "",
        @SerializedName("parameterId")
        val parameterId: String? = "",
        val fiveRowValue: String? = "",
        val sixRowValue: String? = "",
        val sevenRowValue: String? = "",
        var iconResource: Int? = 0,
        var operationNameResource: Int? = 0,
        var localIndex: Int? = 0,
        var rowType: RowType? = RowType.ITEM,
        val description: String? = ""
    ) : Serializable

    data class ItemFooter(
        @SerializedName("title")
        val title: String,
        @SerializedName("firstRowLabel")
        val firstRowLabel: String,
        @SerializedName("firstRowValue")
        val firstRowValue: String,
        @SerializedName("secondRowLabel")
        val secondRowLabel: String,
        @SerializedName("secondRowValue")
        val secondRowValue: String,
        @SerializedName("thirdRowLabel")
        val thirdRowLabel: String,
        @SerializedName("thirdRowValue")
        val thirdRowValue: String,
        @SerializedName("fourthRowLabel")
        val fourthRowLabel: String,
        @SerializedName("fourthRowValue")
        val fourthRowValue: String,
        var operationNameResource: Int = 0,
        var localIndex: Int = 0,
        var rowType: RowType? = RowType.FOOTER,
        val description: String?
    ) : Serializable {
        /**
         * Copies the four label/value pairs and the description. Title, operationNameResource and
         * localIndex are dropped, and the row is always FOOTER, whatever this footer's own rowType
         * holds.
         */
        fun getItem(): Item {
            return Item(
                firstRowLabel = firstRowLabel,
                firstRowValue = firstRowValue,
                secondRowLabel = secondRowLabel,
                secondRowValue = secondRowValue,
                thirdRowLabel = thirdRowLabel,
                thirdRowValue = thirdRowValue,
                fourthRowLabel = fourthRowLabel,
                fourthRowValue = fourthRowValue,
                rowType = RowType.FOOTER,
                description = description
            )
        }
    }
}
