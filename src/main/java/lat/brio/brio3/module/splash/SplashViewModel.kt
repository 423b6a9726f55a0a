package lat.brio.brio3.module.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Inject

import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.module.ext.sharedpreferences.AppPreferences
import lat.brio.core.utils.runOnWorkerThread
import lat.brio.core.viewmodel.ViewModelBase

class SplashViewModel(private val storeRepository: StoreRepository) : ViewModelBase() {

    /**
     * Stays null until validateStore posts a destination.
     */
    val nextStep = MutableLiveData<NexStepModel?>()

    class Factory @Inject constructor(private val storeRepository: StoreRepository) :
        ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SplashViewModel(storeRepository) as T
        }
    }

    /**
     * 1 -. Si el device es un celular: la primera vez ir a la seleccion de pais, si no al Main menu
     * 2 -. si hay un archivo de migracion ir al inicio de la migracion
     * 3 -. si no hay un trade en local ir a la tripartita
     * 4 -. en otro caso ir al login
     */
    fun validateStore() {
        // The work runs off the main thread, so each result goes out through postValue rather than
        // setValue.
        runOnWorkerThread {
            val trade = storeRepository.readStore()
            val migrationContent = storeRepository.getMigrationFile()
            val isFirstTime = AppPreferences.isFirstTime()
            //CHECK IF THE APP IS BEING USED IN A MOBILE DEVICE
            val isMobileDevice = !AppPreferences.isTabletDevice()
            // Device type is checked first, so on phones the migration file and stored trade are
            // read but never affect the route.
            if (isMobileDevice && isFirstTime) {
                nextStep.postValue(
                    NexStepModel (
                    nextStep = NextStepEnum.CountrySelection,
                    data = null
                ))
            } else if(isMobileDevice) {
                nextStep.postValue(
                    NexStepModel (
                        nextStep = NextStepEnum.MainMenu,
                        data = null
                    ))
            } else if (migrationContent != null) {
                // On tablets a migration file wins over a missing trade, and its content travels
                // to the next step as data.
                nextStep.postValue(
                    NexStepModel (
                    nextStep = NextStepEnum.InitMigration,
                    data = migrationContent
                ))

            } else if (trade == null) {
                nextStep.postValue(
                    NexStepModel (
                    nextStep = NextStepEnum.Tripartita,
                    data = null
                ))
            } else {
                nextStep.postValue(
                    NexStepModel (
                    nextStep = NextStepEnum.Login,
                    data = null
                ))
            }
        }
    }

}
