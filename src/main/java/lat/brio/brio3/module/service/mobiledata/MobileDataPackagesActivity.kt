/*
 * Runs the screen where a user picks a mobile data package from one service company, enters and
 * confirms a phone number, and pays for it, with a star that marks the package as a favorite. Two
 * view models share the work: the main one loads packages and runs the payment, and
 * favoriteServicesViewModel looks up, saves and deletes favorites. Actions go through addPayment,
 * then the regex check and the Saripaar rules, then tryMakePayment, and each view model answer
 * comes back through an observer. Tablets hand the created payment to PaymentServiceActivity,
 * while phones take cash and card, including reader, signature and cancellation dialogs, in this
 * screen. packageList, serviceId and storeId hold the state that the spinner listeners and the
 * observers share.
 */
package lat.brio.brio3.module.service.mobiledata

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.textfield.TextInputLayout
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.squareup.picasso.Picasso

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_mobile_data_packages.*

import lat.brio.brio3.R
import lat.brio.brio3.data.local.payment.Payment
import lat.brio.brio3.data.local.payment.PaymentMethod
import lat.brio.brio3.data.local.service.FavoriteService
import lat.brio.brio3.data.local.service.ServiceCompany
import lat.brio.brio3.data.local.service.ServiceCompanyCost
import lat.brio.brio3.data.local.service.ServicePayment
import lat.brio.brio3.data.local.service.ServicePaymentTicket
import lat.brio.brio3.data.local.transaction.SaleServiceTransaction
import lat.brio.brio3.di.Injector
import lat.brio.brio3.module.ViewModelActivity
import lat.brio.brio3.module.ext.displayToast
import lat.brio.brio3.module.ext.getDeviceId
import lat.brio.brio3.module.ext.hideKeyBoard
import lat.brio.brio3.module.ext.hide
import lat.brio.brio3.module.ext.show
import lat.brio.brio3.module.ext.showLoader
import lat.brio.brio3.module.ext.showDevicesListDialog
import lat.brio.brio3.module.ext.toCurrency
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences.isTabletDevice
import lat.brio.brio3.module.fundingManager.utils.CustomWalletConfigurationAlertDialog
import lat.brio.brio3.module.payment.LockScreenSignmentPaymentDialog
import lat.brio.brio3.module.payment.dialog.CancelationPaymentDialog
import lat.brio.brio3.module.payment.dialog.CashPaymentDialog
import lat.brio.brio3.module.payment.dialog.CommissionPaymentDialog
import lat.brio.brio3.module.payment.dialog.MessagePaymentDialog
import lat.brio.brio3.module.payment.paymenthelpers.GenericTransaction
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.ServiceConstants
import lat.brio.brio3.module.service.dialog.ServiceCompanyDialog
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import lat.brio.brio3.module.service.payment.PaymentMethodsAvailability
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.validation.rules.NoEmptySpinnerRule
import lat.brio.brio3.module.validation.rules.NotBlankRule
import lat.brio.brio3.module.validation.rules.SameValueRule
import lat.brio.brio3.utils.AlertDialogCustomLayout
import lat.brio.brio3.utils.RegexMatcherUtility
import lat.brio.core.adapter.recyclerview.OnViewHolderClick
import lat.brio.core.data.local.remote.SaleServiceCancelationResponse
import lat.brio.core.ext.navigateForResult
import lat.brio.core.widget.alertdialog.dialog
import lat.brio.core.widget.progress.LockScreenPaymentDialog
import lat.brio.core.widget.progress.LockScreenProgressDialog

import timber.log.Timber

/**
 * Implements Saripaar's ValidationListener to get the form result, plus the two
 * AlertDialogCustomLayout callbacks that the funding warning and the service error dialog call
 * back into as openActivity and closeActivity.
 */
class MobileDataPackagesActivity : ViewModelActivity<MobileDataPackagesViewModel>(), Validator.ValidationListener, AlertDialogCustomLayout.ICheckFoundingSteps, AlertDialogCustomLayout.IErrorDialogAlert {

    /**
     * Factory for the favorites view model, filled by Injector.inject in initViewModel before it
     * is used.
     */
    @Inject
    lateinit var favoriteServicesViewModelFactory: FavoriteServicesViewModel.Factory

    override fun getLayoutId(): Int = R.layout.activity_mobile_data_packages

    override fun getModelClass(): Class<MobileDataPackagesViewModel> = MobileDataPackagesViewModel::class.java

    /**
     * Builds the loading, message, payment and signature dialogs that the observers later toggle,
     * then the validator. On phones it reads serviceCompany, so onRestoreExtras must already have
     * set it, or the lateinit access throws.
     */
    override fun initMembers() {
        toolbar_app?.run { setupToolbar(this) }
        progressDialog = LockScreenProgressDialog(this)
        progressDialogMessage = LockScreenProgressDialog(this, getString(R.string.waiting_message_dialog))
        // The payment dialog is told whether it runs on a phone and which card provider id the
        // preferences hold.
        progressPaymenDialog = LockScreenPaymentDialog(this, isMobile = !isTabletDevice(), cardProviderId = AppPreferences.cardProviderSetting.cardProviderId)
        singmentDialog = LockScreenSignmentPaymentDialog(this)
        // A null transformation method shows the confirmation field's characters as typed.
        edit_text_phone_number_confirmation?.transformationMethod = null

        if (!isTabletDevice()) {
            title_textview?.text = getString(ServiceConstants.getScreenTitle(serviceCompany.brioServiceTypeId))
        }
        // The validator keeps references to the views it checks, so it is built once here and
        // reused by every validate call.
        initializeValidatorAndValidationRules()
    }

    /**
     * Wires two separate control sets. Tablets use company_item, add_favorite_service and a single
     * continue button, while phones use cash and card buttons, back_btn and favorite_service_icon.
     * Both branches keep serviceId in step with the spinner, and the favorite toggles read that
     * value.
     */
    override fun setupListeners() {
        if (isTabletDevice()) {
            //Listeners tablets
            company_item?.setOnClickListener {
                // Falls back to store 0 while the store id LiveData has no value yet.
                launchServiceCompanyDialog(viewModel.storeId.value ?: 0, serviceCompany.brioServiceTypeId)
            }

            // On tablets continuing always records the cash method here.
            button_continue?.setOnClickListener { addPayment(true) }

            // Done on the confirmation field submits as if continue were tapped. Returning true
            // consumes every editor action, not only Done.
            edit_text_phone_number_confirmation?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyBoard()
                    button_continue?.performClick()
                }
                true
            })

            add_favorite_service?.setOnClickListener {

                // The cast relies on displayPackages having installed the adapter, whose position
                // 0 is the hint entry.
                val packageSelected = (packages_spinner?.selectedItem as ServiceCompanyCost)


                // Id -1 marks the hint entry that displayPackages inserts, so nothing is toggled
                // until a real package is chosen.
                if (packageSelected.brioServiceId != -1) {

                    // Disabled until the favorites loading observer re-enables it when loading
                    // ends, which stops repeated taps.
                    add_favorite_service?.isEnabled = false

                    // A favorite passed in the extras becomes the current favorite first, so this
                    // tap removes it.
                    favoriteService?.run { favoriteServicesViewModel.setFavoriteServiceCurrentService(this) }

                    // With a current favorite the tap deletes it and clears the star. Without one
                    // it asks for the favorite by store and serviceId, and the answer arrives
                    // through singleServiceCompanyFavoriteResponse.
                    val currentService = favoriteServicesViewModel.getFavoriteServiceCurrentService();
                    currentService?.run {
                        deleteFavoriteService(this)
                        setFavoriteDrawable(false)
                    } ?: run {
                        favoriteServicesViewModel.getFavoriteServiceById(storeId, serviceId)
                    }
                } else {
                    displayToast("Selecciona un paquete primero")
                    setFavoriteDrawable(false)
                }
                hideSystemUI()
            }

            // Each real selection stores its id in serviceId and asks for the local favorite
            // record of this company and package. The answer arrives through favoriteServiceLocal,
            // which sets the star.
            packages_spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    val packageSelected = (packages_spinner?.selectedItem as ServiceCompanyCost)
                    if (packageSelected.brioServiceId != -1) {
                        serviceId = (packages_spinner?.selectedItem as ServiceCompanyCost).brioServiceId

                        favoriteServicesViewModel.getLocalFavoriteServiceByIdAndCompanyCost(serviceCompany, packages_spinner?.selectedItem as ServiceCompanyCost)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }

        } else {
            // Continue and cash both pass true, which selects cash, and card passes false.
            button_continue?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) = addPayment(true)
            })

            button_cash?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) = addPayment(true)
            })

            button_card?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) = addPayment(false)
            })

            edit_text_phone_number?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) = hideSystemUI()
            })

            edit_text_phone_number_confirmation?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) = hideSystemUI()
            })

            // On phones Done only hides the keyboard, so the user submits with a payment button.
            edit_text_phone_number_confirmation?.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyBoard()
                }
                true
            })

            back_btn?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) = onBackPressed()
            })

            favorite_service_icon?.setOnTouchListener(onTouchListener)

            // Unlike the tablet toggle, this one neither adopts the favorite from the extras first
            // nor disables the icon while loading.
            favorite_service_icon?.setOnClickListener {

                val packageSelected = (packages_spinner?.selectedItem as ServiceCompanyCost)


                if (packageSelected.brioServiceId != -1) {

                    val currentService = favoriteServicesViewModel.getFavoriteServiceCurrentService();
                    currentService?.run {
                        deleteFavoriteServiceMobile(this)
                        setFavoriteDrawable(false)
                    } ?: run {
                        favoriteServicesViewModel.getFavoriteServiceById(storeId, serviceId)
                    }
                } else {
                    displayToast("Selecciona un paquete primero")
                    setFavoriteDrawable(false)
                }
            }

            // Besides tracking serviceId, the phone listener recolors the spinner's shown text and
            // shows or hides the payment buttons by the package's card flag.
            packages_spinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    // getChildAt(0) is the view showing the current item. A missing child, or one
                    // that is not a TextView, is logged and skipped.
                    try {
                        val txt: TextView = parent?.getChildAt(0) as TextView
                        txt.setTextColor(resources.getColor(R.color.medium_blue))
                    } catch (e: Exception) {
                        Timber.e(e)
                    }

                    val packageSelected = (packages_spinner?.selectedItem as ServiceCompanyCost)

                    if (!isTabletDevice()) {
                        // A package that does not accept card hides both the cash and card
                        // buttons, leaving only continue. The !! needs the flag to be non-null for
                        // every entry chosen.
                        updateVisibilityPaymentButtons(packageSelected.acceptCardPayment!!)
                    }

                    if (packageSelected.brioServiceId != -1) {
                        serviceId = (packages_spinner?.selectedItem as ServiceCompanyCost).brioServiceId

                        favoriteServicesViewModel.getLocalFavoriteServiceByIdAndCompanyCost(serviceCompany, packageSelected)
                    } else {
                        setFavoriteDrawable(false)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

            }
        }
    }

    /**
     * Starts a payment attempt. It resets the cloud transaction id, records cash (id 1) or card
     * (id 3) on the view model and clears old errors, then checks the number against the selected
     * package's pattern. The answer comes back as LiveData, and displayRegexValidationError goes
     * on to the Saripaar rules only on a match.
     */
    private fun addPayment(typePayment: Boolean) {
        viewModel.transactionIdCloud = 0
        if (typePayment) viewModel.selectedPaymentMethod = PaymentMethod(1, getString(R.string.payment_methods_cash))
        else viewModel.selectedPaymentMethod = PaymentMethod(3, getString(R.string.payment_methods_card))
        clearErrors()

        val phoneNumber: String = edit_text_phone_number?.text.toString() ?: ""
        val userInputConfirmation: String = edit_text_phone_number_confirmation?.text.toString() ?: ""
        val regEx = viewModel.serviceCompanyCost.value?.inputReferenceFieldConfig ?: ""
        // Observes whatever LiveData validateInput returns, bound to this activity's lifecycle,
        // and ignores a null response.
        viewModel.regexMatcherUtility.validateInput(phoneNumber, userInputConfirmation, regEx).observe(this, Observer { response: RegexMatcherUtility.RegexValidationObject? ->
            response?.run { displayRegexValidationError(this) }
        })
    }

    /**
     * Subscribes to both view models. The store, package list, favorite, loader and wallet
     * observers run on every device. The payment completion, error, card reader, signature and
     * cancellation observers are registered only on phones, where payment happens on this screen.
     */
    override fun attachObservers() {
        // The regex utility's error text must be set before any validation result is shown.
        setViewModelInputValidationErrorMsg()

        viewModel.run {
            // Each store id resends the company from the extras and copies the id into storeId. On
            // tablets, when favoriteService is non-null, it also requests the premium cost for
            // that favorite.
            viewModel.storeId.observe(this@MobileDataPackagesActivity, Observer {
                viewModel.setServiceCompany(this@MobileDataPackagesActivity.serviceCompany)
                it?.run {
                    this@MobileDataPackagesActivity.storeId = this

                    val favoriteService: FavoriteService? = favoriteService
                    favoriteService?.run {
                        if(isTabletDevice())
                            viewModel.getServiceCompaniesCostPremium(this@MobileDataPackagesActivity.storeId, this)
                    }
                }
            })

            // When the cost for a favorite arrives, the spinner moves to the package whose id
            // matches and the star turns on. A null cost or no favorite clears the star.
            serviceCompanyCostLocal.observe(this@MobileDataPackagesActivity, Observer {
                it?.run {
                    val favoriteService: FavoriteService? = favoriteService
                    favoriteService?.run {
                        // The index from withIndex is also the spinner position, because
                        // packageList is the list the adapter holds.
                        for ((value, packageSelect) in packageList.withIndex()) {
                            if (packageSelect.brioServiceId == this.serviceId) {
                                packages_spinner?.run { setSelection(value) }
                                setFavoriteDrawable(true)
                            }
                        }
                    } ?: run {
                        setFavoriteDrawable(false)
                    }
                } ?: run {
                    setFavoriteDrawable(false)
                }
            })

            // Loads the company logo and sets the title. Picasso rejects an empty path, so an
            // empty URL is passed as null instead.
            serviceCompany.observe(this@MobileDataPackagesActivity, Observer {
                it?.run {
                    imageUrl?.run {
                        // Tablets crop the image to fill the view, while phones load it unscaled.
                        if(isTabletDevice()){
                            Picasso.get().load(
                                    if (length > 0) this
                                    else null
                            ).fit().centerCrop().into(image_view_thumbnail)
                        }else{
                            Picasso.get().load(
                                    if (length > 0) this
                                    else null
                            ).into(image_view_thumbnail)
                        }
                        // This sits inside imageUrl?.run, so a company without an image URL keeps
                        // the previous title.
                        activity_title?.text = name
                    }
                }
            })

            // After a favorite is saved the star turns on. Phones then reload the local record,
            // which updates the current favorite through favoriteServiceLocal.
            favoriteServicesViewModel.favoriteServiceUpdate.observe(this@MobileDataPackagesActivity, Observer {
                it?.run {
                    setFavoriteDrawable(true)
                    if(!isTabletDevice()){
                        favoriteServicesViewModel.getLocalFavoriteById(this.serviceId)
                    }
                }
            })

            // Only a true result clears the star, and false or null leaves it as it is.
            favoriteServicesViewModel.deleteFavoriteServiceUpdate.observe(this@MobileDataPackagesActivity, Observer {
                it?.run {
                    if (this) {
                        setFavoriteDrawable(false)
                    }
                }
            })

            // The local favorite record decides the star and the current favorite. favoriteService
            // from the extras is dropped, so later lookups rely on this record. Only the package
            // whose id matches the record's serviceId is selected. An active record becomes the
            // current favorite, and an inactive one clears it. A null record clears both the star
            // and the current favorite.
            favoriteServicesViewModel.favoriteServiceLocal.observe(this@MobileDataPackagesActivity, Observer {
                it?.run {
                    favoriteService = null
                    for ((value, packageSelect) in packageList.withIndex()) {
                        if (packageSelect.brioServiceId == serviceId) {
                            packages_spinner?.run { setSelection(value) }
                            setFavoriteDrawable(active)

                            if (!active) {
                                favoriteServicesViewModel.setFavoriteServiceCurrentService(null)
                            } else {
                                favoriteServicesViewModel.setFavoriteServiceCurrentService(this)
                            }
                        }
                    }

                } ?: run {
                    setFavoriteDrawable(false)
                    favoriteServicesViewModel.setFavoriteServiceCurrentService(null)
                }
            })

            // Answers the lookup by store and package. With a response it takes the first entry,
            // patches it on the server when inactive, turns the star on, ends the loader and saves
            // a FavoriteService built from it locally. A null response posts a new favorite with
            // id 0 and active true for the current storeId and serviceId.
            favoriteServicesViewModel.singleServiceCompanyFavoriteResponse.observe(this@MobileDataPackagesActivity, Observer {
                it?.run {
                    listServiceCompany[0].run {
                        if (!active) {
                            favoriteServicesViewModel.patchFavoriteService(serviceFavoriteStoreId, this@MobileDataPackagesActivity.storeId, serviceId)
                        }

                        setFavoriteDrawable(true)
                        isLoading.postValue(false)

                        favoriteServicesViewModel.insertFavoriteServices(FavoriteService(serviceFavoriteStoreId, active, serviceId, serviceCompany))

                    }
                } ?: run {
                    favoriteServicesViewModel.postFavoriteService(0, this@MobileDataPackagesActivity.storeId, this@MobileDataPackagesActivity.serviceId, true)
                }
            })

            // This loader and favoriteServicesViewModel.isLoading both drive progressDialog, so
            // whichever emits last decides whether it shows.
            isLoading.observe(this@MobileDataPackagesActivity, Observer {
                progressDialog.showLoader(it == true)
            })

            showWaitingMessage.observe(this@MobileDataPackagesActivity, Observer {
                progressDialogMessage.showLoader(it == true)
            })

            favoriteServicesViewModel.isLoading.observe(this@MobileDataPackagesActivity, Observer {
                // The !! makes a null loading value throw. The same value re-enables
                // add_favorite_service after the tablet toggle disabled it.
                val isLoaderProcessing = it!!
                progressDialog.showLoader(isLoaderProcessing)
                add_favorite_service?.isEnabled = !isLoaderProcessing
            })

            // Each package list rebuilds the spinner. On phones a non-empty list, when a favorite
            // is present, then requests the premium cost, so the preselection finds the packages;
            // tablets make that request from the store id observer instead.
            mobilePackages.observe(this@MobileDataPackagesActivity, Observer {
                displayPackages(it)
                if(!isTabletDevice()){
                    if(!it.isEmpty()){
                        val favoriteService: FavoriteService? = favoriteService
                        favoriteService?.run {
                            viewModel.getServiceCompaniesCostPremium(this@MobileDataPackagesActivity.storeId, this)
                        }
                    }
                }
            })

            // For a created service payment, tablets hand it to PaymentServiceActivity. Phones set
            // operation type 2 and concept 17, seed the total from the package cost, add the full
            // total as a payment when cash was picked, and create the payment for the current
            // store and this device.
            servicePayment.observe(this@MobileDataPackagesActivity, Observer {
                it?.run {
                    if (!isTabletDevice()) {
                        viewModel.operationType = 2
                        viewModel.setConcept(17)

                        companyCost?.run { viewModel.setInitialTotal(total) }

                        if (viewModel.isCashPayment()) {
                            // For cash the whole package total is paid at once, so no amount
                            // dialog is involved.
                            companyCost?.run { viewModel.addPayment(Payment(total)) }
                        }

                        // Skipped while the store id has no value.
                        viewModel.storeId.value?.run {
                            viewModel.createPayment(this, getDeviceId(this@MobileDataPackagesActivity))
                        }
                    } else {
                        navigateToPayment(it)
                    }
                }
            })

            if (!isTabletDevice()) {
                // When payment completes, a present ticket is passed to PaymentServiceActivity and
                // this screen closes.
                paymentComplete.observe(this@MobileDataPackagesActivity, Observer {
                    viewModel.servicePaymentTicket.value?.run {
                        navigateToPayment(this@run)
                    }
                })

                error.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run {
                        // A message containing the insufficient-funds text opens a warning whose
                        // callback is openActivity. Any other message opens an error dialog, only
                        // when none is already showing, whose callback is closeActivity.
                        if (message.toString().contains(getString(R.string.suficient_founding_qty))) {

                            alertLoginDialog.setICheckFoundingInterface(this@MobileDataPackagesActivity)
                            alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.WARNING, this@MobileDataPackagesActivity, message).show()
                        } else {

                            if (!alertLoginDialog.isDialogShowing()) {
                                alertLoginDialog.setIErrorAlertDialog(this@MobileDataPackagesActivity)
                                alertLoginDialog.createDialog(AlertDialogCustomLayout.TypeCustomAlert.ERRORSERVICES, this@MobileDataPackagesActivity, message, this).show()
                            }
                        }
                    }
                })

                // A second observer on the same LiveData. On phones both run for each emission,
                // and this one treats null as hidden.
                favoriteServicesViewModel.isLoading.observe(this@MobileDataPackagesActivity, Observer {
                    progressDialog.showLoader(it == true)
                })

                // A cloud transaction id starts the card amount step. With commission enabled the
                // commission dialog comes first; otherwise the package total is checked with zero
                // commission. A current servicePayment with a company cost is required, since the
                // !! throws without one.
                transactionIdCloudLive.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run {
                        servicePayment.value.run {
                            if (viewModel.commissionEnabled) {
                                showCommissionPaymentDialog(this?.companyCost?.total!!)
                            } else {
                                validateAmountForCardPayment(this?.companyCost?.total!!, 0.0)
                            }
                        }
                    }
                })

                // A false connection state opens the system Bluetooth settings so a card reader
                // can be paired.
                isDeviceBluetoothConnected.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run {
                        if (!it) {
                            sendDeviceConect()
                        }
                    }
                })

                // The pair's two values reach initPragaController only when
                // ServiceConstants.cardProvider is true.
                startBillpocket.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run {
                        if (ServiceConstants.cardProvider)
                            viewModel.initPragaController(this@MobileDataPackagesActivity, first, second)
                    }
                })

                showMessageQpos.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run { this@MobileDataPackagesActivity.displayToast(this) }
                })

                showMultipleDevices.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run { showDevicesListDialog(this, viewModel, this@MobileDataPackagesActivity).show() }
                })

                showMessageQposDialog.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run {
                        showMessagePaymentDialog(it)
                        // Posting null to both message LiveData means the same message is not
                        // delivered again when observers reattach.
                        viewModel.showMessageQposDialog.postValue(null)
                        viewModel.showMessageQpos.postValue(null)
                    }
                })

                isLoadingPayment.observe(this@MobileDataPackagesActivity, Observer {
                    it?.run {
                        // first toggles the payment loader, and a non-null second becomes its
                        // message text.
                        progressPaymenDialog.showLoader(first == true)
                        second?.run {
                            progressPaymenDialog.setMesasage(second as String)
                        }
                    }
                })

                showSignDialog.observe(this@MobileDataPackagesActivity, Observer {
                    // A null transaction hides the signature dialog, and any other value shows it.
                    showSignmentPaymentDialog(it)
                })

                showCancelationDialog.observe(this@MobileDataPackagesActivity, Observer {
                    // The card controller is re-initialized in mail-only mode before the
                    // cancellation dialog opens. The value must be non-null, since !! throws
                    // otherwise.
                    viewModel.initPragaController(this@MobileDataPackagesActivity, onlyMail = true)
                    showCancelationDialog(it!!)
                })
            }

            // Wallet alerts apply on every device. A suggestion carries the sale transaction
            // needed to save the wallet setting, and insufficient balance carries none.
            showEbonusWallet.observe(this@MobileDataPackagesActivity, Observer {
                showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.WALLET_SUGESTION, it)
            })

            showBalaceInsuficient.observe(this@MobileDataPackagesActivity, Observer {
                showAlertDialogWalletConfirmation(CustomWalletConfigurationAlertDialog.TypeAlertMobile.INSUFICIENT_BALANCE)
            })
        }
    }

    /**
     * Confirming saves the wallet configuration for the given transaction, and cancelling leaves
     * the screen. Confirming without a transaction throws NullPointerException. The alert is
     * created only when dialogConfirmation reports no dialog showing.
     */
    fun showAlertDialogWalletConfirmation(type: CustomWalletConfigurationAlertDialog.TypeAlertMobile, saleServiceTransaction: SaleServiceTransaction? = null) {
        dialogConfirmation.closeDialog()
        if (!dialogConfirmation.isDialogShowing()) {
            dialogConfirmation.setInterface(object : CustomWalletConfigurationAlertDialog.ICustomAlertConfirmWalletDialogMobile {
                override fun onConfirmAlert() {
                    viewModel.saveWalletConfiguration(saleServiceTransaction ?: throw NullPointerException())
                }

                override fun onCancelAlert() {
                    onBackPressed()
                }

            })

            dialogConfirmation.createDialog(type, this)?.show()
        }
    }

    private fun setViewModelInputValidationErrorMsg() {
        // Gives the shared regex utility the message for a number that fails the package pattern.
        viewModel.regexMatcherUtility.errorMsg = getString(R.string.mobile_data_packages_number_error)
    }


    /**
     * Shows the regex error on the field that failed, or runs the
     * remaining validations when the input matches.
     */
    internal fun displayRegexValidationError(response: RegexMatcherUtility.RegexValidationObject) {
        // The pair's first value names the failing field and its second holds the message.
        val errorMsg = response.handleFormError?.second ?: ""

        if (!response.isValid) {
            val errorInputField = response.handleFormError?.first
            // Field 1 is the number and 2 the confirmation, and any other value marks no field.
            when (errorInputField) {
                1 -> viewModel.regexMatcherUtility.handleError(text_input_phone_number, errorMsg, true)
                2 -> viewModel.regexMatcherUtility.handleError(text_input_phone_number_confirmation, errorMsg, true)
            }

        } else {
            //If the number is valid, then call validator.validate()
            //Which is going to handle the rest of the rules/validations
            validator.validate()
        }
    }

    /**
     * Factory for the main view model, filled by Injector.inject before initViewModel uses it.
     */
    @Inject
    lateinit var mobileDataViewModelFactory: MobileDataPackagesViewModel.Factory

    internal var lastClickTime: Long = 0
    /**
     * The favorite passed in the extras when the screen opens from a favorite.
     * favoriteServiceLocal sets it to null on its first non-null record.
     */
    private var favoriteService: FavoriteService? = null
    /**
     * Used for both the insufficient-funds warning and service errors. The isDialogShowing check
     * keeps error dialogs from stacking.
     */
    private val alertLoginDialog = AlertDialogCustomLayout()
    private val dialogConfirmation = CustomWalletConfigurationAlertDialog()
    private val onTouchListener = object : View.OnTouchListener {
        // Does not consume the touch so the click listener still runs
        override fun onTouch(view: View?, event: MotionEvent?): Boolean = false
    }


    /**
     * Shared by the main and favorites loading observers.
     */
    private lateinit var progressDialog: LockScreenProgressDialog
    private lateinit var progressPaymenDialog: LockScreenPaymentDialog
    private lateinit var progressDialogMessage: LockScreenProgressDialog
    private lateinit var singmentDialog: LockScreenSignmentPaymentDialog

    /**
     * Built in initViewModel beside the main view model, and used for favorite lookups, saving and
     * deletion.
     */
    lateinit var favoriteServicesViewModel: FavoriteServicesViewModel;

    /**
     * Injection comes first because both factories are lateinit fields filled by Injector.inject.
     * ViewModelProviders returns the same instances across configuration changes.
     */
    override fun initViewModel() {
        Injector.inject(this)
        viewModel = ViewModelProviders.of(this, mobileDataViewModelFactory).get(MobileDataPackagesViewModel::class.java)
        favoriteServicesViewModel = ViewModelProviders.of(this, favoriteServicesViewModelFactory).get(FavoriteServicesViewModel::class.java)
    }

    /**
     * Id of the selected package, set by the spinner listeners and sent when looking up or posting
     * a favorite. It stays 0 until a package is chosen.
     */
    private var serviceId: Int = 0
    /**
     * Copied from the view model's store id LiveData, and 0 until it emits.
     */
    private var storeId: Int = 0

    /**
     * The cast to a non-null ServiceCompany throws when the key is absent. The favorite is
     * optional and stays null without its key.
     */
    override fun onRestoreExtras(arguments: Bundle) {
        super.onRestoreExtras(arguments)
        serviceCompany = arguments.getSerializable(SERVICE_COMPANY) as ServiceCompany
        favoriteService = arguments.getSerializable(IS_FAVORITE_SERVICE) as FavoriteService?
    }

    /**
     * On phones any touch while a view has focus hides the keyboard and system UI. The event is
     * always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!isTabletDevice()) {
            if (currentFocus != null) {
                hideKeyBoard()
                hideSystemUI()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The adapter list, with the hint entry at position 0 followed by the packages. Each
     * displayPackages call replaces it, and its indices match the spinner positions.
     */
    private var packageList: List<ServiceCompanyCost> = emptyList()
    /**
     * The company being served, read from the extras and resent to the view model on each store
     * id.
     */
    private lateinit var serviceCompany: ServiceCompany

    private lateinit var validator: Validator

    /**
     * Initialize all the validation rules for each of the views that
     * need to be validated.
     */
    private fun initializeValidatorAndValidationRules() {
        validator = Validator(this)
        validator.setValidationListener(this)

        validator.put(packages_spinner, NoEmptySpinnerRule(0, R.string.form_field_required))
        validator.put(text_input_phone_number, NotBlankRule(1, R.string.form_field_required))
        validator.put(text_input_phone_number_confirmation,
                NotBlankRule(2, R.string.form_field_required),
                SameValueRule(3, text_input_phone_number, R.string.mobile_data_packages_phone_not_match)
        )
    }

    /**
     * Shows each validation error on its view.
     */
    override fun onValidationFailed(errors: MutableList<ValidationError>?) {
        // Text fields show the collated message, while a spinner failure shows
        // package_required_textview instead. Errors on other view types are ignored.
        errors?.run {
            forEach {
                when (it.view) {
                    is TextInputLayout -> {
                        val textInputLayout = it.view as TextInputLayout
                        textInputLayout.isErrorEnabled = true
                        textInputLayout.error = it.getCollatedErrorMessage(this@MobileDataPackagesActivity)
                    }
                    is Spinner -> package_required_textview?.show()
                }
            }
        }
    }

    /**
     * Clears the errors and tries to make the payment for the selected package.
     */
    override fun onValidationSucceeded() {
        // Reached only after both the regex check and the Saripaar rules have passed.
        clearErrors()
        val serviceCompanyCost = packages_spinner.selectedItem as ServiceCompanyCost
        viewModel.tryMakePayment(serviceCompanyCost, edit_text_phone_number?.text.toString())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first keeps repeated calls from stacking menu items.
        menu?.clear()
        menuInflater.inflate(R.menu.menu_global_whitout_commerce, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home arrow acts as back, and the call still falls through to the superclass.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the payment screen closes this one, and other results keep the
        // form open.
        if (resultCode == Activity.RESULT_OK && requestCode == PAYMENT_REQUEST_CODE) {
            finish()
        }
    }

    /**
     * Copies the list, prepends a hint entry with id -1 that the adapter disables, and installs a
     * new adapter. A null list leaves only the hint. For example, two packages give position 0 for
     * the hint and positions 1 and 2 for the packages.
     */
    private fun displayPackages(packages: List<ServiceCompanyCost>?) {

        val packageCostList: List<ServiceCompanyCost> = packages?.toMutableList() ?: emptyList()

        val packageAux = ArrayList<ServiceCompanyCost>(packageCostList)

        packageAux.add(0, ServiceCompanyCost(-1, getString(R.string.form_select_option_hint), 0.0, 0.0, 0, ""))
        packageList = packageAux

        val adapter = object : ArrayAdapter<ServiceCompanyCost>(this, R.layout.simple_spinner_item, packageList) {
            // The hint entry can't be picked
            override fun isEnabled(position: Int): Boolean = packageAux[position].brioServiceId != -1
        }

        if (isTabletDevice()) {
            // Tablets and phones use different drop-down row layouts.
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
        } else {
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_tae_mobile)
        }

        packages_spinner.adapter = adapter;
    }

    /**
     * Removes the favorite from local storage, then from the server, both by
     * serviceFavoriteStoreId. The caller resets the star.
     */
    private fun deleteFavoriteService(favoriteService: FavoriteService) {

        favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(favoriteService.serviceFavoriteStoreId)
        favoriteServicesViewModel.deleteFavoriteService(favoriteService.serviceFavoriteStoreId)
    }

    /**
     * The phone toggle's delete, making the same two calls in the same order.
     */
    private fun deleteFavoriteServiceMobile(favoriteService: FavoriteService) {

        favoriteServicesViewModel.deleteFavoriteServiceLocalByFavoriteServideId(favoriteService.serviceFavoriteStoreId)
        favoriteServicesViewModel.deleteFavoriteService(favoriteService.serviceFavoriteStoreId)
    }

    /**
     * Clears the errors from the screen.
     */
    internal fun clearErrors() {
        text_input_phone_number?.run { isErrorEnabled = false }
        text_input_phone_number_confirmation?.run { isErrorEnabled = false }
        // Hides the spinner's required message, which onValidationFailed shows.
        package_required_textview?.hide()
    }

    /**
     * Each view is null-checked, so the same call serves both the tablet and the phone layouts.
     */
    private fun setFavoriteDrawable(active: Boolean) {

        if (active) {
            add_favorite_service?.setImageResource(R.drawable.ic_favorite_service_active)
            favorite_service_icon?.setImageResource(R.drawable.ic_mobile_favorite_service_active)
        } else {
            add_favorite_service?.setImageResource(R.drawable.ic_favorite_service)
            favorite_service_icon?.setImageResource(R.drawable.ic_mobile_favorite_service)
        }
    }

    private fun launchServiceCompanyDialog(storeId: Int, typeId: Int) {
        // The tag check prevents a second dialog on repeated clicks. Picking a company sends it to
        // the view model, and the dialog cannot be dismissed by back or an outside tap.
        if (supportFragmentManager.findFragmentByTag("ServiceCompanyDialog") == null) {
            val title = getString(R.string.mobile_data_title)
            val message = getString(R.string.mobile_data_message)
            val dialog = ServiceCompanyDialog.newInstance(storeId, typeId, title, message, object : OnViewHolderClick<ServiceCompany> {
                override fun onItemClick(item: ServiceCompany, position: Int) {
                    viewModel.setServiceCompany(item)
                }

            });
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, "ServiceCompanyDialog")
        }
    }

    private fun navigateToPayment(servicePayment: ServicePayment) {
        // Card is offered with cash only when the package accepts card. The !! requires a company
        // cost carrying that flag.
        val hasCardPaymentAvailable: Boolean = servicePayment.companyCost?.acceptCardPayment!!
        val paymentMethodsAvailable = if (hasCardPaymentAvailable) PaymentMethodsAvailability.BOTH else PaymentMethodsAvailability.CASH
        navigateForResult(PaymentServiceActivity::class.java,
                PaymentServiceActivity.provideExtras(2, paymentMethodsAvailable, servicePayment, 17),
                PAYMENT_REQUEST_CODE)
    }

    /**
     * Hands over an existing ticket with only cash available, then closes this screen.
     */
    private fun navigateToPayment(ticket: ServicePaymentTicket) {
        navigateForResult(PaymentServiceActivity::class.java,
                PaymentServiceActivity.provideExtras(2, PaymentMethodsAvailability.CASH, ticket.servicePayment, ticket, 17),
                PAYMENT_REQUEST_CODE)
        finish()
    }

    /**
     * The amount entered is written, currency-formatted, into amount_edittext. That view must
     * exist, since the lookup is forced non-null.
     */
    private fun showCashPaymentDialog() {
        if (supportFragmentManager.findFragmentByTag("CashPaymentDialog") == null) {
            val dialog = CashPaymentDialog.newInstance()
            dialog.isCancelable = false
            dialog.listener = cashPaymentListener
            dialog.show(supportFragmentManager, "CashPaymentDialog")
        }
    }

    private val cashPaymentListener = object : CashPaymentDialog.Listener {
        override fun enterCashAmount(amount: Double) {
            findViewById<AppCompatEditText>(R.id.amount_edittext)!!.setText(amount.toCurrency())
        }
    }

    /**
     * The commission dialog returns the base amount and the commission amount to
     * validateAmountForCardPayment.
     */
    private fun showCommissionPaymentDialog(amount: Double) {
        if (supportFragmentManager.findFragmentByTag("CommissionPaymentDialog") == null) {
            val dialog = CommissionPaymentDialog.newInstance(amount, viewModel.commissionValue, true)
            dialog.isCancelable = false
            dialog.listener = commissionPaymentListener
            dialog.show(supportFragmentManager, "CommissionPaymentDialog")
        }
    }

    private val commissionPaymentListener = object : CommissionPaymentDialog.Listener {
        override fun enterCashAmount(originalAmount: Double, currentAmountPercentage: Double) {
            validateAmountForCardPayment(originalAmount, currentAmountPercentage)
        }
    }

    /**
     * Checks the amount plus commission against the concept minimum and maximum, then the base
     * amount alone against the remaining balance. The first failing check shows an alert;
     * otherwise the partial card payment is registered. For example, with minimum 10, maximum 3000
     * and remaining 100, an amount of 100 with commission 3.5 gives 103.5, within range, and 100
     * is not above 100, so it registers.
     */
    private fun validateAmountForCardPayment(amount: Double, currentAmountPercentage: Double) {
        // With no remaining value it counts as 0.0, so any positive amount fails the third check.
        val remaining = viewModel.remaining.value ?: 0.0
        var errorMsg = ""
        var isError = false
        if ((amount + currentAmountPercentage) < viewModel.conceptMinimum) {
            errorMsg = getString(R.string.partials_amount_error_minimum, viewModel.conceptMinimum.toString())
            isError = true
        } else if ((amount + currentAmountPercentage) > viewModel.conceptMaximum) {
            errorMsg = getString(R.string.partials_amount_error_maximum, viewModel.conceptMaximum.toString())
            isError = true
        } else if (amount > remaining) {
            errorMsg = getString(R.string.partials_amount_error)
            isError = true
        }

        if (isError) {
            dialog({
                title = getString(R.string.app_name)
                message = errorMsg
                onPositiveButton(getString(R.string.form_button_accept))
            }, R.style.DialogTheme)?.show()
        } else {
            viewModel.tryRegisterPartialCardPayment(amount, currentAmountPercentage)
        }
    }

    /**
     * The dialog reports whether the payment was approved, and only approval saves the payment
     * with this device's id.
     */
    private fun showMessagePaymentDialog(values: Pair<GenericTransaction?, String?>) {
        if (supportFragmentManager.findFragmentByTag("MessagePaymentDialog") == null) {
            val dialog = MessagePaymentDialog.newInstance(values.first, values.second)
            dialog.isCancelable = false
            dialog.listener = paymentCompleteListener
            dialog.show(supportFragmentManager, "MessagePaymentDialog")
        }
    }

    private val paymentCompleteListener = object : MessagePaymentDialog.Listener {
        override fun closePayment(isApproved: Boolean) {
            if (isApproved) viewModel.savePayment(getDeviceId(this@MobileDataPackagesActivity))
        }
    }

    /**
     * A null transaction hides the dialog. Otherwise the dialog gets the listener, the transaction
     * and its id, and the confirmed signature goes to the view model.
     */
    private fun showSignmentPaymentDialog(transaction: GenericTransaction?) {
        if (transaction == null) {
            singmentDialog.showLoader(false)
        } else {
            singmentDialog.listener = signatureImageListener
            singmentDialog.showLoader(true)
            singmentDialog.setData(transaction)
            singmentDialog.setIdMitTransaction(transaction.idTransaction)

        }
    }

    private val signatureImageListener = object : LockScreenSignmentPaymentDialog.PaymentHelperSignInteface {
        override fun confirmSign(signature: Any) {
            viewModel.sendSignature(signature)
        }
    }

    /**
     * The dialog's send action passes the folio and the entered receiver to sendMail.
     */
    private fun showCancelationDialog(cancelationResponse: SaleServiceCancelationResponse) {
        if (supportFragmentManager.findFragmentByTag("CancelationPaymentDialog") == null) {
            val dialog = CancelationPaymentDialog.newInstance(cancelationResponse)
            dialog.isCancelable = false
            dialog.listener = cancelationDialogListener
            dialog.show(supportFragmentManager, "CancelationPaymentDialog")
        }
    }

    private val cancelationDialogListener = object : CancelationPaymentDialog.Listener {
        override fun sendCancelationTicket(folio: String, receiver: String) {
            viewModel.sendMail(folio, receiver)
        }
    }

    /**
     * Opens the system Bluetooth settings with request code 0, which onActivityResult does not act
     * on.
     */
    private fun sendDeviceConect() {
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        startActivityForResult(intent, 0)
    }

    /**
     * Both buttons share one flag, and GONE also removes their space from the layout.
     */
    fun updateVisibilityPaymentButtons(visibility: Boolean) {
        button_cash?.setVisibility(if (visibility) View.VISIBLE else View.GONE)
        button_card?.setVisibility(if (visibility) View.VISIBLE else View.GONE)
    }

    /**
     * Called from the insufficient-funds warning, and opens the funding info screen.
     */
    override fun openActivity() {
        startActivity(Intent(this, FondeoInfoActivity::class.java))
    }

    /**
     * Called from the service error dialog, and closes this screen unless the error led to a
     * logout.
     */
    override fun closeActivity(hasLogout: Boolean) {
        if (!hasLogout)
            this.finish()
    }

    /**
     * Keys and request code shared with callers that build the launch Bundle.
     */
    companion object {
        const val PAYMENT_REQUEST_CODE = 2000
        const val SERVICE_COMPANY = "service_company"
        const val IS_FAVORITE_SERVICE = "is_favorite_services"

        /**
         * Opens the screen for a company without a favorite. IS_FAVORITE_SERVICE is absent, so
         * onRestoreExtras leaves favoriteService null.
         */
        fun provideExtras(serviceCompany: ServiceCompany): Bundle {
            return Bundle().apply {
                putSerializable(SERVICE_COMPANY, serviceCompany)
            }
        }

        /**
         * Opening with a favorite lets the observers preselect its package and light the star.
         */
        fun provideExtras(serviceCompany: ServiceCompany, favoriteService: FavoriteService): Bundle {
            return Bundle().apply {
                putSerializable(SERVICE_COMPANY, serviceCompany)
                putSerializable(IS_FAVORITE_SERVICE, favoriteService)
            }
        }
    }
}
