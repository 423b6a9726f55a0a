/*
 * Error dialog that can file an error ticket for the current store through MessagesErrorViewModel,
 * showing progress while loading and toasting errors. The view model is scoped to the host
 * activity and set in initViewModel, which the base onCreate calls before attachObservers. When
 * notify is pressed, onCreateTicket observes currentStore, and each store emitted calls
 * createMessagesError. That method adds storeId and deviceId to bodyTicket, which already holds
 * errorCode and description from the base, and observes the createTicket result to decide whether
 * to dismiss.
 */
package lat.brio.brio3.module.messages

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.toast

class MessageErrorDialog : MessageErrorDialogAbstract() {
    @Inject
    lateinit var messagesFactory: MessagesErrorViewModel.Factory
    /**
     * Only the two-argument newInstance overloads set this; arguments carry just the message.
     */
    private var mListenerError: MessageErrorDialogListener? = null

    private var viewModel: MessagesErrorViewModel? = null

    /**
     * With no activity attached, viewModel stays null and every later viewModel?.apply block does
     * nothing.
     */
    override fun initViewModel() {
        Injector.inject(this)
        activity?.let { activity ->
            viewModel = ViewModelProviders.of(
                activity,
                messagesFactory
            )[MessagesErrorViewModel::class.java]
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val btnContinue = getString(R.string.continue_action)
        val btnNotify = getString(R.string.notify)
        // Continue becomes the positive button and notify the negative one in the base builder.
        return super.createDialogHelper(btnContinue, btnNotify)
    }

    override fun attachObservers() {
        viewModel?.apply {
            // The fragment is the lifecycle owner, so updates stop once it is destroyed; true
            // shows the overlay and false or null hides it.
            this.isLoading.observe(this@MessageErrorDialog, Observer {
                when (it) {
                    true -> showProgress()
                    else -> hideProgress()
                }
            })

            this.error.observe(this@MessageErrorDialog, Observer {
                if (it != null) toast(it.message)
            })
        }
    }

    override fun onCreateTicket() {
        viewModel?.apply {
            // Each non-null store emitted while this observer is active calls createMessagesError,
            // and each notify press registers one more observer.
            this.currentStore.observe(this@MessageErrorDialog, Observer { store ->
                store?.apply {
                    createMessagesError(this.storeId)
                }
            })
        }
    }


    override fun getLayoutId() = R.layout.dialog_messages_error

    private fun createMessagesError(storeId: Int) {
        bodyTicket[STORE_ID] = storeId
        // context!! requires the fragment to be attached when the ticket is built.
        bodyTicket[DEVICE_ID] = getDeviceId(context!!)
        viewModel?.apply {
            // If createTicket returns null, nothing is observed; a true or null result dismisses,
            // while false leaves the dialog open.
            createTicket(bodyTicket)?.observe(this@MessageErrorDialog, Observer {
                if (it != null) {
                    if (it) dismiss()
                } else dismiss()
            })
        }
    }

    /**
     * The base calls this when continue is pressed and the error does not ask for logout.
     */
    override fun onCloseListener() {
        mListenerError?.onClose()
    }

    interface MessageErrorDialogListener {
        fun onClose()
    }

    companion object {
        const val TAG = "MessageErrorDialog"

        fun newInstance(message: String): MessageErrorDialog {
            return MessageErrorDialog().apply { arguments = newInstanceHelper(message) }

        }

        fun newInstance(message: Throwable): MessageErrorDialog {
            // A Throwable with a null message yields an empty string, which the base then parses
            // like any other message.
            return MessageErrorDialog().apply { arguments = newInstanceHelper(message.message ?: "") }
        }

        fun newInstance(
            message: Throwable,
            aListener: MessageErrorDialogListener
        ): MessageErrorDialog {
            return MessageErrorDialog().apply {
                mListenerError = aListener
                arguments = newInstanceHelper(message.message ?: "")
            }
        }

        fun newInstance(
            message: String,
            aListener: MessageErrorDialogListener
        ): MessageErrorDialog {
            return MessageErrorDialog().apply {
                mListenerError = aListener
                arguments = newInstanceHelper(message)
            }
        }
    }
}
