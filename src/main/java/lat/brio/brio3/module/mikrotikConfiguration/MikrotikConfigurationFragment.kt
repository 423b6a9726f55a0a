/*
 * Shows a form for a connection configuration (IP, username, password and port) and passes load,
 * test, save and restore requests to a view model built from an injected factory. onViewCreated
 * sets things up in a fixed order: the progress dialog and options menu first, then injection and
 * the view model with an initial configuration load, then the button listeners, then the LiveData
 * observers that fill the form and show dialogs and the loader. The save button and the test menu
 * action both read the form only through createConfigurationInstance, and both show the same
 * validation dialog when it returns null. When the view model reports a connection that is not
 * valid to save, a confirmation dialog lets the user save anyway.
 */
package lat.brio.brio3.module.mikrotikConfiguration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.local.internetsale.MikrotikConfiguration
import lat.brio.brio3.databinding.FragmentMikrotikConfiguraitionBinding
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.widget.actionprovider.InventoryActionProvider
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenProgressDialog
import timber.log.Timber

class MikrotikConfigurationFragment : Fragment() {

    companion object {
        fun newInstance() = MikrotikConfigurationFragment()
    }

    /**
     * Assigned in onCreateView, so every method that reads the form must run after the view
     * exists.
     */
    private lateinit var mDataBinding: FragmentMikrotikConfiguraitionBinding

    /**
     * Filled by Injector.inject in initViewModel and used only to create the view model.
     */
    @Inject
    lateinit var mikrotikConfigurationViewModel: MikrotikConfigurationViewModel.Factory
    /**
     * Assigned in initMembers only when a context is available; the isLoading observer reads it.
     */
    private lateinit var progress: LockScreenProgressDialog

    lateinit var viewModel: MikrotikConfigurationViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mDataBinding = FragmentMikrotikConfiguraitionBinding.inflate(inflater)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initMembers must run before attachObservers because the loading observer uses progress,
        // and initViewModel must run before the listeners and observers that use viewModel.
        initMembers()
        initViewModel()
        setupListeners()
        attachObservers()
    }

    fun initMembers() {
        setHasOptionsMenu(true)
        context?.let {
            progress =
                LockScreenProgressDialog(it, getString(R.string.mikrotik_testing_connection_message))
        }
    }

    fun initViewModel() {
        // Injection must come first, because the factory passed to ViewModelProviders is set here.
        Injector.inject(this)
        viewModel =
            ViewModelProviders.of(this, mikrotikConfigurationViewModel)
                .get(MikrotikConfigurationViewModel::class.java)

        // The loaded configuration reaches the form through the configuration observer, which is
        // attached later in onViewCreated.
        viewModel.getConfiguration(requireContext())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves only this fragment's actions in the menu.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_mikrotik_configuration, menu)

        // The cast requires the menu item's action provider to be an InventoryActionProvider; any
        // other provider throws here.
        val actionProviderRestore =
            MenuItemCompat.getActionProvider(menu.findItem(R.id.action_restore)) as InventoryActionProvider
        actionProviderRestore.setText(getString(R.string.mikrotik_action_restore))
        actionProviderRestore.setClickListener {
            dialog(requireActivity(), {
                setTitle(getString(R.string.mikrotik_action_restore))
                setMessage(getString(R.string.mikrotik_restore_question))
                onPositiveButton(getString(R.string.form_button_accept)) {
                    // The defaults are restored only after the user accepts the confirmation.
                    viewModel.restoreDefaultConfiguration(requireContext())
                }
                onNegativeButton(getString(R.string.form_button_cancel))
            }, R.style.DialogTheme).show()
        }

        val actionProviderTest =
            MenuItemCompat.getActionProvider(menu.findItem(R.id.action_test_connection)) as InventoryActionProvider
        actionProviderTest.setText(getString(R.string.mikrotik_action_test_connection))
        actionProviderTest.setBackground(R.drawable.red_rounded_background_ripple)
        actionProviderTest.setClickListener {
            // The test uses the current form values without saving them.
            createConfigurationInstance()?.let {
                viewModel.testConnection(it)
            } ?: run {
                showDialog(getString(R.string.mikrotik_validation_failed_message))
            }
        }
    }

    fun setupListeners() {
        // The view model decides whether to save; a failed check comes back through
        // isValidConnectionToSave.
        requireView().findViewById<Button>(R.id.button_save).setOnClickListener {
            createConfigurationInstance()?.let {
                viewModel.validateAndSaveConfiguration(requireContext(), it)
            } ?: run {
                showDialog(getString(R.string.mikrotik_validation_failed_message))
            }
        }
        requireView().findViewById<Button>(R.id.button_cancel).setOnClickListener {
            // This finishes the whole hosting activity, not just the fragment.
            requireActivity().finish()
        }
    }

    /**
     * Builds a configuration from the form, or returns null when any field is empty
     * or the port is not a positive number.
     */
    private fun createConfigurationInstance(): MikrotikConfiguration? {
        try {
            val ip = mDataBinding.ipEditText.text.toString()
            val username = mDataBinding.userEditText.text.toString()
            val password = mDataBinding.passwordEditText.text.toString()
            // For example, "8728" gives 8728 and passes, "abc" throws and leaves 0, and "-5"
            // parses but fails the port > 0 check.
            var port = 0
            try {
                port = mDataBinding.portEditText.text.toString().toInt()
            } catch (e: NumberFormatException) {
                // an invalid port stays 0 and fails the check below
            }

            if (ip.isNotEmpty() && username.isNotEmpty() && password.isNotEmpty() && port > 0) {
                return MikrotikConfiguration(
                    ip,
                    username,
                    password,
                    port
                )
            }
        } catch (e: Exception) {
            // Any other failure while reading the fields is logged and treated as invalid, so
            // callers show the validation dialog.
            Timber.e(e)
            return null
        }
        return null
    }

    fun attachObservers() {
        viewModel.configuration.observe(viewLifecycleOwner, { configuration ->
            configuration?.let {
                // Each non-null configuration overwrites every field, including the password.
                mDataBinding.ipEditText.setText(it.ip)
                mDataBinding.userEditText.setText(it.username)
                mDataBinding.passwordEditText.setText(it.password)
                mDataBinding.portEditText.setText(it.port.toString())
            }
        })

        viewModel.connectionSuccess.observe(viewLifecycleOwner, { success ->
            success?.let {
                // Null values are skipped, so no dialog appears until a test result is posted.
                if (success) {
                    showDialog(getString(R.string.mikrotik_connection_success_message))
                } else {
                    showDialog(getString(R.string.mikrotik_connection_failed_message))
                }
            }
        })

        // When the connection could not be validated, ask before saving anyway
        viewModel.isValidConnectionToSave.observe(viewLifecycleOwner, { valid ->
            valid?.let {
                // Only false opens the confirmation; true needs no action here.
                if (!valid) {
                    dialog(requireActivity(), {
                        setTitle(getString(R.string.mikrotik_save_button))
                        setMessage(getString(R.string.mikrotik_save_configuration_question))
                        onPositiveButton(getString(R.string.form_button_accept)) {
                            // The form is read again when the user accepts, so the saved values
                            // are what the fields hold at that moment, and the !! relies on them
                            // still passing the checks.
                            viewModel.saveConfiguration(
                                requireContext(),
                                createConfigurationInstance()!!
                            )
                        }
                        onNegativeButton(getString(R.string.form_button_cancel))
                    }, R.style.DialogTheme).show()
                }
            }
        })

        viewModel.message.observe(viewLifecycleOwner, { message ->
            message?.let {
                showDialog(it)
            }
        })

        viewModel.isLoading.observe(viewLifecycleOwner, { loading ->
            loading?.let {
                // The loading flag is passed straight to showLoader on the lock-screen progress
                // dialog.
                progress.showLoader(it)
            }
        })
    }

    /**
     * Shows a message with an optional title and a single accept button that has no action
     * attached.
     */
    private fun showDialog(message: String, title: String? = null) {
        dialog(requireActivity(), {
            title?.let {
                setTitle(title)
            }
            setMessage(message)
            onPositiveButton(getString(R.string.form_button_accept))
        }, R.style.DialogTheme).show()
    }
}
