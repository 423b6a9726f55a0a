/*
 * A dialog that shows a cancelled card payment's folio and collects an email address to send the
 * cancellation ticket to. newInstance stores the response in the arguments, and onViewCreated
 * reads it back before filling the folio text. The host sets the listener fields to receive
 * results: a valid address is passed to Listener with the folio, and the close icon calls
 * ListenerClose. Both paths then dismiss the dialog.
 */
package lat.brio.brio3.module.payment.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import lat.brio.brio3.R
import lat.brio.brio3.module.ext.isValidEmail
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse

class CancelationPaymentDialog : DialogFragment() {

  var listener: Listener? = null
  var listenerClose: ListenerClose? = null
  var cancelationResponse: SaleServiceCancelationResponse? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // Dropping the title and clearing the window background lets the inflated layout supply the
    // dialog's whole look.
    dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    return inflater.inflate(R.layout.dialog_cancelation_payment, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The response must be restored here, before the folio line below is formatted from it.
    arguments?.let { it ->
      cancelationResponse = it.getSerializable(CANCELATION_RESPONSE) as SaleServiceCancelationResponse
    }

    setListeners()
    requireView().findViewById<TextView>(R.id.cancelation_folio_textview).text =
        getString(R.string.card_payment_cancelation_folio_dialog_text, cancelationResponse?.folio)
  }

  private fun setListeners() {
    requireView().findViewById<ImageView>(R.id.close_imageview).setOnClickListener{
      listenerClose?.finishProcces()
      dismiss()
    }
    // Both buttons run the same validation, so either one sends the ticket once the address is
    // valid.
    requireView().findViewById<Button>(R.id.cancel_button)?.setOnClickListener {
      validateMail()
    }
    requireView().findViewById<Button>(R.id.accept_button).setOnClickListener {
      validateMail()
    }
  }

  private fun validateMail() {
    val sendReceiver = requireView().findViewById<AutoCompleteTextView>(
      R.id.receiver_edittext
    )?.text.toString()
    // The checks run in order. An empty field gives the required message, and a non-empty one
    // failing isValidEmail gives the format message; in both cases the dialog stays open.
    if (sendReceiver.isEmpty()) {
      val message = getString(R.string.payment_destination_required)
      displayMessage(message)
    } else if (!sendReceiver.isValidEmail()) {
      val message = getString(R.string.form_email_invalid_format)
      displayMessage(message)
    } else {
      // Only a valid address reaches the listener, together with the folio from the restored
      // response, and then the dialog closes.
      listener?.sendCancelationTicket(cancelationResponse!!.folio, sendReceiver)
      dismiss()
    }
  }

  private fun displayMessage(message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
  }


  companion object {
    const val TAG = "CancelationPaymentDialog"
    const val CANCELATION_RESPONSE = "CANCELATION_RESPONSE"

    fun newInstance(cancelationResponse: SaleServiceCancelationResponse) =
        CancelationPaymentDialog().apply {
          arguments = Bundle().apply {
            putSerializable(CANCELATION_RESPONSE, cancelationResponse)
          }
        }
    }

  interface Listener {
    fun sendCancelationTicket(folio: String, receiver: String)
  }


  interface ListenerClose {
    fun finishProcces()
  }
}
