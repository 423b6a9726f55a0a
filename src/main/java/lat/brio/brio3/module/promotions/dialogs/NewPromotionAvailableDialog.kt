/*
 * Announces a newly available promotion with its image and offers either to close or to open its
 * detail. The Promotion is read from the arguments and drawn in onViewCreated, and the window is
 * sized in onStart. Every button click first notifies listenerDismis. Opening the detail shows a
 * PromotionDialogDetail whose listener is this dialog, so its endablePromotion calls are passed on
 * to listener; the other two IPromotion callbacks do nothing here.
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

class NewPromotionAvailableDialog : BaseDialogFragmentViewModel(), View.OnClickListener, IPromotion {

    companion object {
        const val TAG = "NewPromotionAvailableDialog"
        const val DETAIL = "promotion_detail"
        fun newInstance(title: String, promotion: Promotion): NewPromotionAvailableDialog {
            val frag = NewPromotionAvailableDialog()
            val args = Bundle()
            args.putSerializable(DETAIL, promotion)
            args.putString("title", title)
            frag.arguments = args
            return frag
        }
    }

    var listener: IPromotion? = null
    var listenerDismis: IDismisDialogPromotion? = null
    lateinit var detail: Promotion

    override fun initViewModel() {
    }

    override fun attachObservers() {
    }

    override fun getLayoutId(): Int = R.layout.dialog_promotion_new_promotion_available

    override fun initMembers() {
        // Do nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // detail is set and drawn only when arguments exist. displayDetail looks up its ImageView
        // through view!!, and view is available by this point.
        this.arguments?.let {
            detail = it.getSerializable(DETAIL) as Promotion

            displayDetail(detail)


        }
    }

    override fun onStart() {
        super.onStart()
        // Applied on every start, this gives the window the promotion_dialog_actives width and
        // height, in pixels.
        dialog?.window?.setLayout(
            resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_width),
            resources.getDimensionPixelOffset(R.dimen.promotion_dialog_actives_height)
        )
    }

    override fun setupListeners() {
        view!!.findViewById<Button>(R.id.btn_promotion_new_promotion_dialog_later).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_promotion_new_promotion_dialog_detail).setOnClickListener(this)

    }

    private fun displayDetail(detail: Promotion) {
        // An empty image is handed to load as null and skips fetch, so only a real path is
        // prefetched. The grey logo serves as both placeholder and error image, and fit with
        // centerInside scales the picture to the ImageView.
        detail.image.let { img ->
            Picasso.get().load(img.takeIf { it.isNotEmpty() }).apply {
                if (img.isNotEmpty())
                    fetch()
            }
                .placeholder(R.drawable.logo_gris_min)
                .error(R.drawable.logo_gris_min)
                .fit()
                .centerInside()
                .into(view!!.findViewById<ImageView>(R.id.iv_promotion_new_promotion))
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // listenerDismis is told before the when, so it hears of every click, including ids that
        // no branch matches.
        listenerDismis?.dismisDialogPromotion()
        when (v?.id) {
            R.id.btn_promotion_new_promotion_dialog_later -> {
                dismiss()
            }
            R.id.activity_dialog_promotions -> {
                dismiss()
            }
            R.id.btn_promotion_new_promotion_dialog_detail -> {
                showDetailActiveDialog(detail)
                dismiss()
            }
            else -> {

            }
        }
    }

    private fun showDetailActiveDialog(detail: Promotion) {
        val fm = fragmentManager
        val tag = "PromotionDialogDetail"
        // The tag lookup stops a second detail dialog from being added while one with this tag is
        // already present. isCancelable false keeps back presses and outside touches from closing
        // it.
        if (fm?.findFragmentByTag(tag) == null) {
            val title = getString(R.string.promotion_dialog_detail_title)
            val frag = PromotionDialogDetail.newInstance(title, detail).apply {
                listener = this@NewPromotionAvailableDialog
                isCancelable = false
            }
            fragmentManager?.let { frag.show(it, tag) }
        }
    }

    interface IDismisDialogPromotion {
        fun dismisDialogPromotion()
    }

    //IPromotion
    override fun endablePromotion(detail: Promotion) {
        // Relays the detail dialog's enable request to whoever set listener; nothing happens when
        // listener is null.
        listener?.endablePromotion(detail)
    }

    override fun disablePromotion(detail: Promotion) {

    }

    override fun confirmDisablePromotion(detail: Promotion) {

    }
}
