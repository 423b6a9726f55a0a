/*
 * Asks the user to confirm turning off one promotion. newInstance packs the Promotion and a title
 * into the arguments, initMembers reads the Promotion back into detail, and setupListeners wires
 * both buttons to onClick. Confirming forwards detail to listener's confirmDisablePromotion and
 * then closes; cancelling only closes.
 */
package lat.brio.brio3.module.promotions.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button

import lat.brio.brio3.R
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.module.BaseDialogFragmentViewModel

class ConfirmDisablePromotiondDialog : BaseDialogFragmentViewModel(), View.OnClickListener {

    companion object {
        const val TAG = "ConfirmDisablePromotiondDialog"
        const val DETAIL = "promotion_detail"

        fun newInstance(title: String, promotion: Promotion): ConfirmDisablePromotiondDialog {
            val frag = ConfirmDisablePromotiondDialog()
            val args = Bundle()
            args.putSerializable(DETAIL, promotion)
            args.putString("title", title)
            frag.arguments = args
            return frag
        }
    }

    var listener: IPromotion? = null
    lateinit var detail: Promotion

    override fun initViewModel() {
    }

    override fun attachObservers() {
    }

    override fun getLayoutId(): Int = R.layout.dialog_promotion_confirm_disable_promotion

    /**
     * detail is set only when arguments exist, so the dialog should be built with newInstance;
     * otherwise the confirm button would read a detail that was never initialized.
     */
    override fun initMembers() {
        isResize = true
        this.arguments?.let { bundle ->
            detail = bundle.getSerializable(DETAIL) as Promotion
        }
    }

    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.btn_disable_promotion_dialog_cancel).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_disable_promotion_dialog_active).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.btn_disable_promotion_dialog_cancel -> {
                dismiss()
            }
            // The listener is called before dismiss. With no listener set, the dialog still
            // closes.
            R.id.btn_disable_promotion_dialog_active -> {
                listener?.confirmDisablePromotion(detail)
                dismiss()
            }
            else -> {}
        }
    }




}
