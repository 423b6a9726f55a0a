/*
 * Callback that onboarding step views invoke when their next button is pressed.
 */
package lat.brio.brio3.widget.onboarding

interface OnBoardClickEvent {
    fun OnClickNext()
}
