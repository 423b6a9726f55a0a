/*
 * Builds an uncancelable list dialog of bonded device names and hands the tapped device to a
 * payment view model for connection. The dialog is returned unshown.
 */
package lat.brio.brio3.module.ext

import android.app.AlertDialog
import android.content.Context
import android.widget.ArrayAdapter

import lat.brio.brio3.R
import lat.brio.brio3.module.payment.PaymentViewModel
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel

import mx.com.telvinix.pragaintegration.beans.PragaBondedDevices

inline fun <reified T, E> showDevicesListDialog(
    bondedDevices: List<E>?,
    viewModel: T,
    context: Context
): AlertDialog {
    val builder = AlertDialog.Builder(context)

    builder.setCancelable(false)

    builder.setTitle(context.getString(R.string.device_list_title))

    val devices = ArrayAdapter<String>(context, android.R.layout.select_dialog_item)

    // Device names are listed only when the list holds no plain strings
    if (bondedDevices?.filterIsInstance<String>()?.isEmpty()!!) {
        // Each element is cast to PragaBondedDevices to read its name.
        for (i in 0 until bondedDevices!!.size) {
            devices.add((bondedDevices[i] as PragaBondedDevices).name)
        }
    }

    builder.setAdapter(
        devices
    ) { _, which ->
        if (viewModel is PaymentViewModel) {
            // Rows were added in list order, so which indexes bondedDevices directly.
            viewModel.connectDevice(bondedDevices!![which]!!)
        } else if (viewModel is PaymentServiceViewModel) {
            viewModel.connectDevice(bondedDevices!![which]!!)
        }
    }

    return builder.create()
}
