/*
 * Row kinds for a report list; declaration order fixes each ordinal.
 */
package lat.brio.brio3.data.local.report

enum class RowType {
    MAIN_HEADER,
    HEADER,
    ITEM_HEADER,
    ITEM,
    ITEM_FOOTER,
    FOOTER,
    FOOTER_SUMARY
}
