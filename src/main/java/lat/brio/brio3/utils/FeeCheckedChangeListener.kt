/*
 * Shows the continue-fee button as active only while the checkbox is checked, and as dimmed and
 * disabled otherwise.
 */
package lat.brio.brio3.utils

import android.view.View
import android.widget.Button
import android.widget.CompoundButton

import lat.brio.brio3.R

internal class FeeCheckedChangeListener(private val view: View) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * Acts on the button found under view; the button argument is never read.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            // The safe calls skip silently when no view has this id.
            view.findViewById<Button>(R.id.continue_fee_button)?.alpha = 1.0F
            view.findViewById<Button>(R.id.continue_fee_button)?.isEnabled = true
        } else {
            // Lowering alpha to 0.8 marks the disabled state visually.
            view.findViewById<Button>(R.id.continue_fee_button)?.alpha = 0.8F
            view.findViewById<Button>(R.id.continue_fee_button)?.isEnabled = false
        }
    }
}
