/*
 * Presentation codes whose ordinal differs from value, so compare by value.
 */
package lat.brio.hvarcore.data.local.hvar

enum class PresentationHVARType (val value: Int) {
    PRESENTATION_BOX(2),
    PRESENTATION_PIECE(1),
}
