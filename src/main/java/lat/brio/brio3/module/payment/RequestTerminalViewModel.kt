/*
 * Runs a terminal-request flow: it loads the store and profile on a worker thread, then runs Rx
 * calls on the io scheduler, observes them on the main thread, and reports results through
 * LiveData fields. Each call sets isLoading while the request runs and pushes failures into error.
 * getActualRequestType writes the fetched kit request into the shared SingletonKitRequest, which
 * sendDataToServer and updateDataToServer later read, so it should finish first. All three of
 * these calls need currentStore to hold a Trade already. Zip code lookups fill one of two suburb
 * LiveData, depending on which address view asked.
 */
package lat.brio.brio3.module.payment

import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import lat.brio.brio3.data.local.identity.Profile
import lat.brio.brio3.data.local.payment.BusinessTurn
import lat.brio.brio3.data.local.user.Trade
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.module.addressregister.SuburbObject
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class RequestTerminalViewModel(
  private val partnersRepository: PartnersRepositoryImp,
  private var locationRepository: LocationRepository,
  private val profileRepository: ProfileRepository
) : ViewModelBase() {

  var notRequiredOtherAddress = false
  var typeView: Int = 0

  var currentStore = MutableLiveData<Trade>()

  val isLoading = MutableLiveData<Boolean>()

  val error = MutableLiveData<Throwable>()

  var businessTurnList = MutableLiveData<List<BusinessTurn>>()
  var userSuburb = MutableLiveData<SuburbObject>()
  var userSuburbSecondView = MutableLiveData<SuburbObject>()
  var nextView: MutableLiveData<Boolean> = MutableLiveData()
  var validateFirstView: MutableLiveData<Boolean> = MutableLiveData()
  var validateSecondView: MutableLiveData<Boolean> = MutableLiveData()
  var validateThirdView: MutableLiveData<Boolean> = MutableLiveData()
  var requestCamera: MutableLiveData<Boolean> = MutableLiveData()

  var caseNumberSalesForce = MutableLiveData<String>()
  val currentProfile = MutableLiveData<Profile>()
  var isDataLoadedFromServer = MutableLiveData<Boolean>()

  /**
   * Uses postValue because this block runs off the main thread; a null from either read leaves
   * that LiveData unset.
   */
  init {
    runOnWorkerThread {
      profileRepository.readTrade()?.let {
        currentStore.postValue(it)
      }

      profileRepository.readProfile()?.let {
        currentProfile.postValue(it)
      }
    }
  }

  /**
   * setValue must run on the main thread, so these helpers rely on being called from it.
   */
  private fun showProgress(): Unit = isLoading.setValue(true)

  private fun hideProgress(): Unit = isLoading.setValue(false)

  private fun dispatchError(throwable: Throwable): Unit = error.setValue(throwable)

  fun getAllBusinessTurn() {
    partnersRepository.getBusinessTurns()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { showProgress() }
      .subscribe({ businessTurns ->

        businessTurnList.postValue(businessTurns)
        hideProgress()

      }, { e ->
        dispatchError(e)
        hideProgress()
      }).let { subscribe(it) }
  }

  /**
   * Builds a SuburbObject from the lookup result. isAddressShippingView true writes
   * userSuburbSecondView and false writes userSuburb, so each address view observes only its own
   * lookup.
   */
  fun locationsByZipCode(zipCode: String, isAddressShippingView: Boolean) {
    locationRepository.locationsByZipCode(zipCode)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe { showProgress() }
      .subscribe({ locations ->

        val suburbObj = SuburbObject(
          locations.zipCode, locations.townName, locations.stateName,
          locations?.townId, locations?.stateId, locations?.suburb)

        if(!isAddressShippingView) userSuburb.value = suburbObj
        else userSuburbSecondView.value = suburbObj

        hideProgress()
      }, {//ONERROR
        dispatchError(it)
        hideProgress()
      }).let { subscribe(it) }
  }

  fun sendDataToServer(){

    // storeId is forced with !!, so calling this before currentStore holds a Trade throws at once
    // instead of reaching error.
    partnersRepository.registerInformationTerminal(currentStore?.value?.storeId!!,
      SingletonKitRequest.instance.requestType)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        showProgress()
      }.doOnTerminate {
        hideProgress()
      }
      .subscribe({
        caseNumberSalesForce.value = it.caseNumberSalesForce

      }, { throwable ->
        dispatchError(throwable)
        hideProgress()
      }).let { subscribe(it) }

  }

  /**
   * Works like sendDataToServer, with the same storeId precondition and the same shared request
   * type, but calls updateInformationTerminal.
   */
  fun updateDataToServer(){

    partnersRepository.updateInformationTerminal(currentStore?.value?.storeId!!,
      SingletonKitRequest.instance.requestType)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        showProgress()
      }.doOnTerminate {
        hideProgress()
      }
      .subscribe({
        caseNumberSalesForce.value = it.caseNumberSalesForce

      }, { throwable ->
        dispatchError(throwable)
        hideProgress()
      }).let { subscribe(it) }

  }

  fun getActualRequestType(){
    partnersRepository.getInformationTerminal(currentStore?.value?.storeId!!, 11)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doOnSubscribe {
        showProgress()
      }
      .subscribe({
        // Only the first element is kept, and an empty list makes it[0] throw.
        // isDataLoadedFromServer is set only after the singleton is updated, so observers can read
        // the new requestType right away.
        val requestType = it[0]
        SingletonKitRequest.instance.requestType = requestType
        isDataLoadedFromServer.value = true
        hideProgress()
      }, {throwable ->
        dispatchError(throwable)
        hideProgress()
      })
      .let { subscribe(it) }
  }
}
