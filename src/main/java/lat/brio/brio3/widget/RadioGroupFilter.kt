/*
 * Builds a horizontal row of radio buttons, one per entry of alphabet from # to Z, and reports
 * which letter is chosen. Each button's click comes back to onClick, which records the letter and
 * tells the listener. selectItem checks a button from code and records its letter without calling
 * the listener.
 */
package lat.brio.brio3.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import lat.brio.brio3.R

class RadioGroupFilter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :

        RadioGroup(context, attrs), View.OnClickListener {


    interface OnFilterClickListener {

        fun onFilterClicked(character: Char)
    }


    var selectedItem: Char? = null
        private set

    private var alphabet: Array<String> = arrayOf("#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z")
    private var listener: OnFilterClickListener? = null


    init {
        orientation = RadioGroup.HORIZONTAL
        createRadioButtons()
    }


    private fun createRadioButtons() {

        alphabet.forEach {

            val button = LayoutInflater.from(context).inflate(R.layout.radio_button_filter, null) as RadioButton

            button.apply {

                text = it
                // childCount is read before addView, so each id equals the button's index in
                // alphabet (# is 0, A is 1). selectItem(Int) relies on that index through
                // getChildAt.
                id = childCount; addView(button)
                button.setOnClickListener(this@RadioGroupFilter)
            }
        }
    }

    //catches click events from Radio items.
    override fun onClick(v: View?) {

        v?.let {

            it as TextView
            // single() takes the one character of the button's label and would throw if the label
            // had more or fewer.
            selectedItem = it.text.single()
            listener?.onFilterClicked(it.text.single())
        }
    }

    fun selectItem(character: Char) {

        // Lower case is accepted, so 'c' becomes "C" at index 3, while a character outside
        // alphabet gives -1 and is ignored.
        selectItem(alphabet.indexOf(character.toUpperCase().toString()))
    }

    fun selectItem(position: Int) {

        if (position == -1) return

        (getChildAt(position) as RadioButton).apply {

            selectedItem = text.single()
            isChecked = true

        }
    }

    fun setListener(listener: OnFilterClickListener) {

        this.listener = listener
    }
}
