/*
 * Builds modal confirmation dialogs for an order and reports the user's choice back to the caller.
 * createDialog inflates a layout for the chosen TypeCustomAlert, wires that layout's buttons, and
 * returns a non-cancelable dialog with a transparent window background. Clicks report back through
 * the object given to setInterface, which is cast to the interface that type expects only when a
 * button is pressed. In the confirmation flow, a spinner of options rewrites the header and shows
 * the date field only for the reschedule option, and the date listener checks each picked day
 * before storing it in dateReschedule.
 */
package lat.brio.brio3.module.hvar.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import lat.brio.brio3.R
import lat.brio.brio3.data.local.notifications.ExtraCustomModel
import lat.brio.brio3.data.local.notifications.HvarNotificationOption
import lat.brio.brio3.module.BaseAlertDialogCustomLayout
import lat.brio.brio3.module.cashflow.utils.TimesHelpers
import lat.brio.brio3.module.hvar.utils.ORDER_CANCEL_ID
import lat.brio.brio3.module.hvar.utils.ORDER_EDIT_ID
import lat.brio.brio3.module.hvar.utils.ORDER_RESCHEDULE_ID
import lat.brio.brio3.widget.BrioSpinnerAdapter

class AlertDialogHVARConfirmations : BaseAlertDialogCustomLayout() {
    /**
     * Assigned on each createDialog call and read by every listener, so no other method may run
     * before the first createDialog.
     */
    private lateinit var context: Context
    private lateinit var extraCustomModel: ExtraCustomModel
    /**
     * Held untyped and cast at click time, so an object of the wrong interface fails with
     * ClassCastException only when its button is tapped.
     */
    private lateinit var anyInterface:Any
    /**
     * Set by createDialog and cleared by closeDialog; it does not follow dismissals made any other
     * way.
     */
    private var isShowing = false
    override lateinit var builder: AlertDialog.Builder
    /**
     * Assigned only in the ORDER_CONFIRMATION branch, which is the only branch that can open the
     * date picker that writes to it.
     */
    private lateinit var rescheduleTextView: TextView
    /**
     * Not reset by createDialog, so a day accepted in an earlier confirmation dialog on this
     * instance is still held for later dialogs.
     */
    private var dateReschedule: Date? = null
    /**
     * Must match the yyyy-MM-dd'T'HH:mm:ss pattern, because the listener parses it on every pick.
     */
    private lateinit var minimumDate :String
    // Rejects Sundays and dates before minimumDate by reopening the calendar
    private val datePickerListener = object : dateListener {
        // The minimum date is parsed again on each pick. The before() check compares full
        // instants, so on the same calendar day the result depends on the time fields the picker
        // set.
        override fun dateParsed(calendar: Calendar, view: View?) {

            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            val parsedDate = sdf.parse(minimumDate)


            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // Reopens the picker on the same anchor view, so the user stays in the dialog
                // until they pick a valid day; the view must be non-null here.
                openSelectDayCalendar(view!!)
                Toast.makeText(context,
                    context.getString(R.string.validity_day_sunday_message),
                    Toast.LENGTH_LONG).show()
            } else if (calendar.time.before(parsedDate)) {
                openSelectDayCalendar(view!!)
                Toast.makeText(context,
                    context.getString(R.string.validity_day_invalid_message),
                    Toast.LENGTH_LONG).show()
            } else {
                // Only this branch stores a day, so a rejected pick leaves the previous value and
                // text as they were.
                dateReschedule = calendar.time
                rescheduleTextView.text = formatDate(calendar.time, "dd-MMM-yy")
            }
        }
    }

    enum class TypeCustomAlert {
        ATTEND_NOTIFICATION,
        ORDER_CONFIRMATION,
        ORDER_CONFIRMATION_END,
        ORDER_CANCELATION,
        ORDER_CANCELATION_END,
        ORDER_RESCHEDULE_SUCESS
    }

    interface ConfirmatioNotificationInterface {
        fun setAction(selected: HvarNotificationOption, date: Date?)
    }

    interface CancelationNotificationInterface {
        fun setAction(action: Boolean)
    }

    interface AttendNotificationInterface {
        fun onContinue()
    }

    /**
     * The view parameter defaults to null, but the rejection branches above dereference it, so any
     * caller of the picker must pass its anchor view.
     */
    interface dateListener {
        fun dateParsed(calendar: Calendar, view: View? = null)
    }

    fun createDialog(
        data: ExtraCustomModel,
        type: TypeCustomAlert,
        context: Context,
        minimumDate : String = ""
    ): AlertDialog {
        // These fields are set before setButtonListeners runs, because the header text and click
        // handlers read them.
        this.context = context
        extraCustomModel = data;
        this.minimumDate = minimumDate
        builder = AlertDialog.Builder(context)
        val rootView = getLayoutType(type, context)
        // dialog is inherited from the base class; it is replaced on each call, so closeDialog
        // only dismisses the most recently created dialog.
        dialog = builder
            .setCancelable(false)
            .setView(rootView)
            .create()
        // The listeners are wired after create(), on the same rootView instance that was passed to
        // setView.
        setButtonListeners(type, rootView)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The flag is raised even though the dialog is only returned here; the caller is expected
        // to show it.
        isShowing = true
        return dialog!!
    }

    /**
     * ORDER_CANCELATION_END falls to else, so four of the six types share the attend layout, with
     * its header and confirm_btn views.
     */
    private fun getLayoutType(type: TypeCustomAlert, context: Context): View {
        return when (type) {
            TypeCustomAlert.ATTEND_NOTIFICATION, TypeCustomAlert.ORDER_CONFIRMATION_END, TypeCustomAlert.ORDER_RESCHEDULE_SUCESS -> {
                LayoutInflater.from(context).inflate(R.layout.attend_notification_hvar, null)
            }
            TypeCustomAlert.ORDER_CONFIRMATION -> {
                LayoutInflater.from(context).inflate(R.layout.order_confirmation_hvar, null)
            }
            TypeCustomAlert.ORDER_CANCELATION -> {
                LayoutInflater.from(context).inflate(R.layout.order_cancelation_hvar, null)
            }

            else -> {
                LayoutInflater.from(context).inflate(R.layout.attend_notification_hvar, null)
            }
        }
    }

    fun setInterface(anyInterface: Any) {
        this.anyInterface = anyInterface
    }

    private fun setButtonListeners(type: TypeCustomAlert, rootView: View) {
        when (type) {
            TypeCustomAlert.ATTEND_NOTIFICATION -> {
                rootView.findViewById<Button>(R.id.confirm_btn).setOnClickListener(View.OnClickListener {
                    (anyInterface as AttendNotificationInterface).onContinue()
                })
            }


            TypeCustomAlert.ORDER_CONFIRMATION -> {
                val header = rootView.findViewById<TextView>(R.id.title_order_confirmation)
                header.text = context.getString(R.string.order_confirmation_hvar_label,
                    extraCustomModel.orderHVARId.toString(), extraCustomModel.totalAmount)

                // The adapter's rows come from options and display each option's name, so position
                // n in the spinner matches options[n] in updateView.
                val spinnerAdapter = object : BrioSpinnerAdapter(
                    context,
                    R.layout.simple_spinner_item,
                    extraCustomModel.options) {
                    override fun itemText(position: Int): String {
                        return extraCustomModel.options[position].name
                    }

                }
                spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
                val spinner = rootView.findViewById<Spinner>(R.id.spinner_options)
                spinner.adapter = spinnerAdapter
                // Spinner calls onItemSelected for its initial selection once it is laid out, so
                // the header and date field are set for the first option without a tap.
                rootView.findViewById<Spinner>(R.id.spinner_options).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            updateView(rootView, position)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                        }
                    }
                rootView.findViewById<Button>(R.id.confirm_btn)
                    .setOnClickListener(View.OnClickListener {
                        val spinner = rootView.findViewById<Spinner>(R.id.spinner_options)
                        // The current date is passed whatever option is chosen; it is null if no
                        // day has been accepted on this instance yet.
                        val selected = (spinner.selectedItem as HvarNotificationOption)
                        (anyInterface as ConfirmatioNotificationInterface).setAction(selected,
                            dateReschedule)
                    })
                // The text field and the calendar icon both open the same validated picker.
                rescheduleTextView = rootView.findViewById(R.id.textview_reschedule_field)
                rootView.findViewById<TextView>(R.id.textview_reschedule_field)
                    .setOnClickListener { view ->
                        openSelectDayCalendar(view)
                    }
                rootView.findViewById<ImageView>(R.id.image_view_reschedule_field)
                    .setOnClickListener { view ->
                        openSelectDayCalendar(view)
                    }
            }


            TypeCustomAlert.ORDER_CANCELATION -> {
                val header = rootView.findViewById<TextView>(R.id.title_order_cancelation)
                header.text = context.getString(R.string.order_confirmation_hvar_title_cancelation,
                    extraCustomModel.orderHVARId.toString(), extraCustomModel.totalAmount)
                // Confirming turns this dialog into its final state in place: it changes the
                // title, shows the thanks text, and swaps both buttons for ok_button_finish. Only
                // after that does it report true.
                rootView.findViewById<Button>(R.id.ok_button).setOnClickListener(View.OnClickListener {
                    val cancelation = rootView.findViewById<TextView>(R.id.title_order_cancelation)
                    cancelation.text =
                        context.getString(R.string.order_confirmation_hvar_cancelation_confirm)
                    val thanks_msg = rootView.findViewById<TextView>(R.id.textview_thanks)
                    thanks_msg.visibility = View.VISIBLE
                    rootView.findViewById<Button>(R.id.cancel_button).visibility = View.GONE
                    rootView.findViewById<Button>(R.id.ok_button).visibility = View.GONE
                    rootView.findViewById<Button>(R.id.ok_button_finish).visibility = View.VISIBLE
                    (anyInterface as CancelationNotificationInterface).setAction(true)
                })
                // Reports false without dismissing; closing the dialog is left to the callback.
                rootView.findViewById<Button>(R.id.cancel_button)
                    .setOnClickListener(View.OnClickListener {
                        (anyInterface as CancelationNotificationInterface).setAction(false)
                    })
                rootView.findViewById<Button>(R.id.ok_button_finish)
                    .setOnClickListener(View.OnClickListener {
                        closeDialog()
                    })
            }

            // This type uses the attend layout through the else branch of getLayoutType, so the
            // header and confirm_btn ids exist.
            TypeCustomAlert.ORDER_CANCELATION_END -> {
                val header = rootView.findViewById<TextView>(R.id.header)
                header.text =
                    context.getString(R.string.order_confirmation_hvar_cancelation_finish)

                rootView.findViewById<Button>(R.id.confirm_btn).setOnClickListener(View.OnClickListener {
                    closeDialog()
                })

            }
            TypeCustomAlert.ORDER_RESCHEDULE_SUCESS -> {
                val header = rootView.findViewById<TextView>(R.id.header)
                // dateReschedule must already hold a day accepted in a confirmation dialog on this
                // same instance, or the !! throws while the dialog is being built.
                header.text =
                    context.getString(R.string.order_confirmation_reschedule_hvar_label,
                        extraCustomModel.orderHVARId.toString(),
                        formatDate(dateReschedule!!, "dd-MMM-yy"))
                rootView.findViewById<Button>(R.id.confirm_btn).setOnClickListener(View.OnClickListener {
                    closeDialog()
                })
            }
            TypeCustomAlert.ORDER_CONFIRMATION_END -> {
                val header = rootView.findViewById<TextView>(R.id.header)
                header.text = context.getString(R.string.order_confirmation_hvar_label_end)
                rootView.findViewById<Button>(R.id.confirm_btn).setOnClickListener(View.OnClickListener {

                    closeDialog()
                })
            }
            else -> {

            }
        }
    }

    /**
     * TimesHelpers presents the calendar anchored to view, and its result comes back through
     * datePickerListener.
     */
    private fun openSelectDayCalendar(view: View) {
        TimesHelpers.openCalendarDeliveryHvar(context, view, datePickerListener)
    }

    /**
     * Picks the header text from the option id. For example, an option with ORDER_RESCHEDULE_ID
     * gets the reschedule header and reveals the date field, while any id other than the three
     * constants gets the generic title and hides the field.
     */
    private fun updateView(rootView: View, position: Int) {
        val header = rootView.findViewById<TextView>(R.id.header_order_confirmation)

        header.text = when (
            extraCustomModel.options[position].orderCheckedOptionId) {
            ORDER_EDIT_ID -> {
                context.getString(R.string.order_confirmation_hvar_header_edit)
            }
            ORDER_RESCHEDULE_ID -> {
                context.getString(R.string.order_confirmation_hvar_header_rechedule)
            }
            ORDER_CANCEL_ID -> {
                context.getString(R.string.order_confirmation_hvar_header_cancel)
            }
            else -> context.getString(R.string.order_confirmation_hvar_title)
        }

        if (extraCustomModel.options[position].orderCheckedOptionId == ORDER_RESCHEDULE_ID) {
            setCalendarFieldVisibility(rootView, true)
        } else {
            setCalendarFieldVisibility(rootView, false)
        }
    }

    /**
     * The label, field, icon and separator are toggled together. The separator's condition is
     * written inverted but gives the same result.
     */
    private fun setCalendarFieldVisibility(rootView: View, visibility: Boolean) {
        rootView.findViewById<TextView>(R.id.date_end_toolbar_label).visibility =
            if (visibility) View.VISIBLE else View.GONE
        rootView.findViewById<TextView>(R.id.textview_reschedule_field).visibility =
            if (visibility) View.VISIBLE else View.GONE
        rootView.findViewById<ImageView>(R.id.image_view_reschedule_field).visibility =
            if (visibility) View.VISIBLE else View.GONE
        rootView.findViewById<View>(R.id.view_separator).visibility =
            if (!visibility) View.GONE else View.VISIBLE
    }

    /**
     * Returns the same flag as the isDialogShowing property below, which is renamed for the JVM so
     * its getter does not clash with this method's signature.
     */
    fun isDialogShowing(): Boolean {
        return isShowing
    }

    /** Property form of [isDialogShowing]. */
    @get:JvmName("isDialogShowingValue")
    val isDialogShowing: Boolean
        get() = isShowing

    /**
     * The flag is cleared first; if no dialog was created, the safe call skips dismiss.
     */
    fun closeDialog() {
        isShowing = false
        dialog?.dismiss()
    }

    /**
     * The pattern uses the default locale, so month abbreviations such as those from MMM follow
     * the device language.
     */
    fun formatDate(input: Date, outputFormat: String): String {
        return SimpleDateFormat(outputFormat).format(input)
    }

}
