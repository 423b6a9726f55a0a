/*
 * Shows one Promotion in a fixed-size dialog and lets the user turn it on or off. newInstance puts
 * the promotion into the arguments. onViewCreated reads it back into detail and fills the views,
 * and the two buttons route through onClick. The active button reads detail.accepted: it calls
 * disablePromotion on an accepted promotion, or endablePromotion once the confirmation checkbox is
 * ticked, and the dialog then closes. detail is only set from the arguments, so the dialog must be
 * built with newInstance before the button is pressed.
 */
package lat.brio.brio3.module.promotions.dialogs

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.squareup.picasso.Picasso
import java.util.Locale
import lat.brio.brio3.R
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.module.BaseDialogFragmentViewModel
import lat.brio.brio3.module.cashflow.utils.getDateOnly
import lat.brio.brio3.module.cashflow.utils.strToDate
import lat.brio.brio3.module.ext.toCurrency

class PromotionDialogDetail : BaseDialogFragmentViewModel(), View.OnClickListener {

    /**
     * Set only in onViewCreated and read again in validateActivated; reading it before it is set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var detail: Promotion

    /**
     * Receives the enable and disable callbacks; when null the active button still dismisses the
     * dialog, but nothing is notified.
     */
    var listener: IPromotion? = null

    override fun getLayoutId(): Int = R.layout.dialog_promotion_active

    /**
     * These base-class hooks are left empty because the dialog only needs its arguments, not a
     * view model.
     */
    override fun initViewModel() = Unit

    override fun attachObservers() = Unit

    override fun initMembers() = Unit

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments nothing is displayed; with arguments but no DETAIL entry, the cast of
        // null to the non-null Promotion type throws.
        arguments?.let { args ->
            detail = args.getSerializable(DETAIL) as Promotion
            displayDetail(detail)
        }
    }

    override fun onStart() {
        super.onStart()
        // Sizing runs in onStart because the dialog's window exists by then, and it overrides the
        // size set by the layout.
        dialog?.window?.setLayout(
                resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_width),
                resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_height)
        )
    }

    /**
     * Both buttons share this fragment as their listener and are told apart by view id in onClick.
     */
    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.btn_promotion_dialog_cancel)
                .setOnClickListener(this)

        requireView().findViewById<Button>(R.id.btn_promotion_dialog_active)
                .setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // Clicks from any other view fall through the when and do nothing.
        when (v?.id) {
            R.id.btn_promotion_dialog_cancel ->
                dismiss()
            R.id.btn_promotion_dialog_active ->
                validateActivated()
        }

    }

    /**
     * The branch mirrors displayDetail: an accepted promotion has its checkbox hidden, so it goes
     * straight to disabling. A promotion that is not accepted needs the checkbox ticked; otherwise
     * a toast asks for confirmation and the dialog stays open.
     */
    private fun validateActivated() {
        if (detail.accepted) {
            listener?.disablePromotion(detail)
            dismiss()
        } else {
            with(requireView().findViewById<CheckBox>(R.id.cb_promotion_dialog_apply_promotion)) {
                if (isChecked) {
                    listener?.endablePromotion(detail)
                    dismiss()
                } else {
                    Toast.makeText(activity, getString(R.string.promotion_msg_confirm_active), Toast.LENGTH_LONG)
                            .show()
                }
            }
        }
    }

    private fun displayDetail(detail: Promotion) {
        // Picasso rejects an empty path string, so an empty URL becomes null and the placeholder
        // image is shown instead. fetch is only started when there is a real URL.
        detail.imageBanner.let { url ->
            Picasso.get()
                    .load(url.takeIf { it?.isNotEmpty() == true })
                    .apply {
                        if (url?.isNotEmpty() == true) {
                            fetch()
                        }
                    }
                    .placeholder(R.drawable.logo_gris_min)
                    .error(R.drawable.logo_gris_min)
                    .fit()
                    .centerInside()
                    .into(requireView().findViewById<ImageView>(R.id.iv_promotion_dialog_detail_icon))
        }

        // The let runs even when dateEnd is null, so name and description are always filled; only
        // the validity text depends on the parsed date, which may then be null.
        detail.dateEnd?.strToDate("yyyy-MM-dd'T'HH:mm:ss").let { date ->
            with(requireView().findViewById<TextView>(R.id.text_view_promotion_dialog_name)) {
                text = detail.name
            }
            with(requireView().findViewById<TextView>(R.id.tv_promotion_dialog_description)) {
                text = detail.description
            }
            with(requireView().findViewById<TextView>(R.id.tv_promotion_dialog_valid_until)) {
                text = "al ${date?.getDateOnly("dd MMMM", Locale("es", "MX"))}"
            }
        }

        with(requireView().findViewById<TextView>(R.id.tv_promotion_redencion)) {
            // Shows used against maximum redemptions, for example acumPromotion 3 and maxPromotion
            // 10 give "3 / 10".
            text = "${detail.acumPromotion} / ${detail.maxPromotion}"
        }

        with(requireView().findViewById<TextView>(R.id.tv_promotion_dialog_promotion_price)) {
            text = detail.priceSale.toCurrency()
        }

        // The checkbox is only needed to confirm enabling, so it is hidden for a promotion that is
        // already accepted.
        with(requireView().findViewById<CheckBox>(R.id.cb_promotion_dialog_apply_promotion)) {
            visibility = if (detail.accepted) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        with(requireView().findViewById<TextView>(R.id.tv_promotion_dialog_description)) {
            // Lets a long description scroll inside the fixed dialog height set in onStart.
            movementMethod = ScrollingMovementMethod()
        }

        with(requireView().findViewById<Button>(R.id.btn_promotion_dialog_active)) {
            // The label matches the action validateActivated will take for the same accepted
            // value.
            text = if (detail.accepted) {
                getString(R.string.promotion_disable_promotion)
            } else {
                getString(R.string.promotion_apply_promotion)
            }
        }

    }

    companion object {
        const val TAG = "PromotionDialogDetail"
        const val DETAIL = "promotion_detail"

        /**
         * The promotion is stored as a Serializable under DETAIL, which is the key onViewCreated
         * reads. The title is stored under its own key.
         */
        fun newInstance(
            title: String,
            promotion: Promotion
        ): PromotionDialogDetail {
            return PromotionDialogDetail().apply {
                arguments = Bundle().apply {
                    putSerializable(DETAIL, promotion)
                    putString("title", title)
                }
            }
        }

    }
}
