/*
 * Serves reference catalogs for the app, fetching most of them from CatalogsApiService as
 * Observables and also keeping cash flow concepts in a local Room DAO. Every remote call passes
 * its errors to ErrorHandling built for BrioApiError, which supplies the stream that continues in
 * place of the failure. The two terms-and-conditions calls send the country as a string query map
 * and reduce the returned list to one record. Concepts have three paths: getConcepts reads the
 * server, saveConcepts writes a list to cashFlowTypeDao, and getConceptsOffline reads back through
 * that same DAO.
 */
package lat.brio.brio3.data.repository

import io.reactivex.Flowable
import io.reactivex.Observable
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.data.local.catalog.ContactType
import lat.brio.brio3.data.local.catalog.Frecuency
import lat.brio.brio3.data.local.catalog.Observation
import lat.brio.brio3.data.local.catalog.WeekDay
import lat.brio.brio3.data.local.room.CashFlowTypeDao
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.data.local.user.TermsConditions
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.local.wizard.Shift
import lat.brio.brio3.data.remote.BrioApiError
import lat.brio.brio3.data.remote.CatalogsApiService
import lat.brio.brio3.printer.RemotePrinter
import lat.brio.core.data.local.remote.ErrorHandling
import lat.brio.core.utils.runOnWorkerThread
import timber.log.Timber
import javax.inject.Inject

/**
 * Both dependencies arrive through injection, and the class holds no other state.
 */
class CatalogsRepository @Inject constructor (
        private val catalogsDataSource: CatalogsApiService,
        private val cashFlowTypeDao: CashFlowTypeDao
) {

    fun secretQuestions(): Observable<List<SecretQuestion>> =
            catalogsDataSource.getSecretQuestions()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun workShifts(): Observable<List<Shift>> = catalogsDataSource.getWorkShifts()
            .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun termsAndConditions(countryId: Int): Observable<TermsConditions> {

        // The country id is sent as text under the key CountryId, so countryId 52 becomes the
        // entry CountryId="52".
        val params = hashMapOf<String, String>().also {
            it["CountryId"] = "$countryId"
        }

        // Logging comes after error handling, so it also sees any item that the resumed stream
        // emits.
        return catalogsDataSource.getTermsAndConditions(params)
                .map {
                    // An empty response becomes a placeholder record rather than an error or no
                    // emission, so subscribers get one item per response; when three records
                    // arrive, only the first is kept.
                    when (it.isEmpty()) {
                        true -> TermsConditions(1, "", "", 1)
                        false -> it[0]
                    }
                }
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
                .doOnNext { Timber.d("Dispatching terms and conditions ${it?.version}...") }
    }

    /**
     * Uses the same request shape and empty-list fallback as termsAndConditions, but against the
     * mobile terms endpoint.
     */
    fun mobileTermsAndConditions(countryId: Int): Observable<TermsConditions> {

        val params = hashMapOf<String, String>().also {
            it["CountryId"] = "$countryId"
        }

        return catalogsDataSource.getMobileTermsAndConditions(params)
                .map {
                    when (it.isEmpty()) {
                        true -> TermsConditions(1, "", "", 1)
                        false -> it[0]
                    }
                }
                .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))
                .doOnNext { Timber.d("Dispatching terms and conditions ${it?.version}...") }
    }


    fun getConcepts(): Observable<List<CashFlowType>> =
            catalogsDataSource.getConcepts()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    /**
     * This is the local counterpart of getConcepts: a Flowable read from the DAO, not from the
     * server.
     */
    fun getConceptsOffline(): Flowable<List<CashFlowType>> =
            cashFlowTypeDao.getConceptsOffline()

    /**
     * The list is spread into the DAO's varargs saveAll, and the write is wrapped in
     * runOnWorkerThread.
     */
    fun saveConcepts(types: List<CashFlowType>) =
        runOnWorkerThread { cashFlowTypeDao.saveAll(*types.toTypedArray()) }

    fun getObservations(): Observable<List<Observation>> =
            catalogsDataSource.getObservations()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getFrecuency(): Observable<List<Frecuency>> =
            catalogsDataSource.getFrecuency()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getContactType(): Observable<List<ContactType>> =
            catalogsDataSource.getContactType()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getWeekDay(): Observable<List<WeekDay>> =
            catalogsDataSource.getWeekDay()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getAppModulesByCountry(appId: Int, countryId: Int): Observable<List<ServiceHomepage>> =
            catalogsDataSource.getAppModulesByCountry(appId, countryId)
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

    fun getRemotePrinters(): Observable<List<RemotePrinter>> =
            catalogsDataSource.getRemotePrinters()
                    .onErrorResumeNext(ErrorHandling(BrioApiError::class.java))

}
