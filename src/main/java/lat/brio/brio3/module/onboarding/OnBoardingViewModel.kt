package lat.brio.brio3.module.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import lat.brio.brio3.R
import lat.brio.brio3.data.repository.OnBoardingRepository
import lat.brio.core.viewmodel.ViewModelBase

/**
 * Supplies the images of the first-run onboarding pager, in page order.
 */
class OnBoardingViewModel(private val onBoardingRepository: OnBoardingRepository) : ViewModelBase() {

    private val onBoardingPages = MutableLiveData<List<Int>>()

    /**
     * The country whose pages were last published; null until the first call.
     */
    private var loadedCountryId: Int? = null

    /**
     * Publishes the pages for [countryId]. The activity appends every emission to its pager, so
     * the same country is published only once; a recreated activity still receives the last
     * value when it observes again.
     */
    fun initOnBoardingPages(countryId: Int) {
        if (loadedCountryId == countryId) {
            return
        }
        loadedCountryId = countryId
        onBoardingPages.value = PAGES
    }

    fun getOnBoardingPages(): LiveData<List<Int>> = onBoardingPages

    /**
     * Needed to instantiate the view model with its repository.
     */
    class Factory @Inject constructor(private val onBoardingRepository: OnBoardingRepository) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return OnBoardingViewModel(onBoardingRepository) as T
        }
    }

    companion object {
        /**
         * The pages every country shows.
         */
        private val PAGES = listOf(
            R.drawable.onboarding_1,
            R.drawable.onboarding_2,
            R.drawable.onboarding_3,
            R.drawable.onboarding_4
        )
    }
}
