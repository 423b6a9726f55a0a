/*
 * Reminds the user of a promotion using its banner image and offers either to view it or to stop
 * the reminder. The Promotion is read from the arguments in onViewCreated, and the window is sized
 * in onStart. Each click reports to listenerDismis, and then the dialog closes.
 */
package lat.brio.brio3.module.promotions.dialogs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import com.squareup.picasso.Picasso

import lat.brio.brio3.R
import lat.brio.brio3.data.local.promotion.Promotion
import lat.brio.brio3.module.BaseDialogFragmentViewModel

class NewPromotionAvailableRememberDialog : BaseDialogFragmentViewModel(), View.OnClickListener {

    companion object {
        const val TAG = "NewPromotionAvailableRememberDialog"
        const val DETAIL = "promotion_detail"
        fun newInstance(title: String, promotion: Promotion): NewPromotionAvailableRememberDialog {
            val frag = NewPromotionAvailableRememberDialog()
            val args = Bundle()
            args.putSerializable(DETAIL, promotion)
            args.putString("title", title)
            frag.arguments = args
            return frag
        }
    }

    var listenerDismis: IDismisDialogPromotionRemember? = null
    lateinit var detail: Promotion

    override fun initViewModel() {
    }

    override fun attachObservers() {
    }

    override fun getLayoutId(): Int = R.layout.dialog_promotion_new_promotion_available_remember

    override fun initMembers() {
        // Do nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // detail is filled and drawn only when arguments exist. displayDetail reaches its
        // ImageView through view!!, which is set by now.
        this.arguments?.let {
            detail = it.getSerializable(DETAIL) as Promotion

            displayDetail(detail)


        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_width),
            resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_height)
        )
    }

    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.btn_promotion_new_promotion_remember_dialog_detail).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_promotion_new_promotion_remember_not_show).setOnClickListener(this)

    }

    private fun displayDetail(detail: Promotion) {
        // Uses imageBanner rather than image. An empty value reaches load as null and is not
        // prefetched, and the grey logo acts as placeholder and error image.
        detail.imageBanner.let { img ->
            Picasso.get().load(img.takeIf { it.isNotEmpty() }).apply {
                if (img.isNotEmpty())
                    fetch()
            }
                .placeholder(R.drawable.logo_gris_min)
                .error(R.drawable.logo_gris_min)
                .fit()
                .centerInside()
                .into(view!!.findViewById<ImageView>(R.id.iv_promotion_new_promotion_remember))
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        when (v?.id) {
            // Only this branch passes detail, to notShowAnymore. The detail button calls
            // dismisDialogPromotion, which takes no promotion.
            R.id.btn_promotion_new_promotion_remember_not_show -> {
                listenerDismis?.notShowAnymore(detail)
            }
            R.id.btn_promotion_new_promotion_remember_dialog_detail -> {
                listenerDismis?.dismisDialogPromotion()
            }
            else -> {

            }
        }
        // Runs after the when, so every click, matched or not, closes the dialog, and always after
        // any listener call.
        dismiss()
    }



    /**
     * Unlike NewPromotionAvailableDialog's dismiss interface, this one also carries the
     * notShowAnymore choice together with its Promotion.
     */
    interface IDismisDialogPromotionRemember {
        fun dismisDialogPromotion()
        fun notShowAnymore(detail: Promotion)
    }

}
