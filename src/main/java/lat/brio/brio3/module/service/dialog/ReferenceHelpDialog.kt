/*
 * Shows a help image in a dialog. The factory stores the image source in the fragment arguments,
 * initMembers reads it back and loads it with Picasso into the example ImageView, and the single
 * button dismisses the dialog.
 */
package lat.brio.brio3.module.service.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.squareup.picasso.Picasso
import lat.brio.brio3.R
import lat.brio.brio3.module.BaseDialogFragment
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences

class ReferenceHelpDialog : BaseDialogFragment() {

    private var serviceHelpImage: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initMembers()
        setupListeners()
    }

    override fun setupListeners() {
        requireView().findViewById<Button>(R.id.button_understand).setOnClickListener { dismiss() }
    }

    override fun initMembers() {
        // The value is read from the arguments so that it survives fragment recreation; a missing
        // key gives null, which is handed to Picasso unchanged.
        serviceHelpImage = arguments?.getString(SERVICE_HELP_IMAGE)
        Picasso.get()
            .load(serviceHelpImage)
            .into(requireView().findViewById<ImageView>(R.id.iv_reference_example))

    }


    override fun onStart() {
        super.onStart()
        // Only non-tablet devices get a full-width, content-height window; tablets keep the
        // default dialog size.
        if (!AppPreferences.isTabletDevice()) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun attachObservers() {
    }

    override fun initViewModel() {}

    override fun getLayoutId(): Int {
        return R.layout.dialog_reference_help
    }

    companion object {

        const val SERVICE_HELP_IMAGE = "service_help_image"

        fun getInstance(serviceHelpImage: String?): ReferenceHelpDialog {
            val referenceDialog = ReferenceHelpDialog()
            val bundle = Bundle()
            bundle.putString(SERVICE_HELP_IMAGE, serviceHelpImage)
            referenceDialog.arguments = bundle
            return referenceDialog
        }
    }
}
