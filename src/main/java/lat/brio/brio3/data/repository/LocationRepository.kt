/*
 * Fetches location catalogs from LocationApiService: suburbs and locations by zip code, the states
 * of a country, and the country list. Each call is returned unchanged except that its errors go
 * through ErrorHandling with BrioApiError, so every method gives subscribers the same mapped error
 * type.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Observable
import lat.brio.brio3.data.local.catalog.State
import lat.brio.brio3.data.local.hvar.HVARZipCodeResponse
import lat.brio.brio3.data.local.wizard.Suburb
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.LocationApiService
import lat.brio.core.data.local.remote.ErrorHandling
import javax.inject.Inject

class LocationRepository @Inject constructor(private val locationApiService: LocationApiService) {

    fun getSuburbsByZipCode(zipCode: String): Observable<List<Suburb>?> {
        return locationApiService.getByZipCode(zipCode)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    /**
     * Uses the mobile zip-code endpoint and yields a single HVARZipCodeResponse rather than a list
     * of suburbs.
     */
    fun locationsByZipCode(zipCode: String): Observable<HVARZipCodeResponse> {
        return locationApiService.getByZipCodeMobile(zipCode)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getStates(countryId: Int): Observable<List<State>?> {
        return locationApiService.getStates(countryId)
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }

    fun getCountries(): Observable<List<Suburb.Town.State.Country>?> {
        return locationApiService.getCountries()
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
    }
}
