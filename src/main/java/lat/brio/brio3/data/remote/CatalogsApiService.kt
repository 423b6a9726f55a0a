/*
 * Declares the Retrofit GET endpoints that load reference catalogs: shifts, contact frequencies,
 * week days, observations, printers, cash-flow concepts, terms, job types, secret questions and
 * app modules. Each path is relative, so it resolves against the base URL of the Retrofit instance
 * that builds this interface. Every method returns an RxJava Observable, so a request starts only
 * when a subscriber attaches, and each subscription sends a new request.
 */
package lat.brio.brio3.data.remote

import io.reactivex.Observable

import lat.brio.brio3.data.local.Shifts
import lat.brio.brio3.data.local.cashflow.CashFlowType
import lat.brio.brio3.data.local.catalog.ContactType
import lat.brio.brio3.data.local.catalog.Frecuency
import lat.brio.brio3.data.local.catalog.Observation
import lat.brio.brio3.data.local.catalog.WeekDay
import lat.brio.brio3.data.local.service.ServiceHomepage
import lat.brio.brio3.data.local.user.TermsConditions
import lat.brio.brio3.data.local.wizard.JobType
import lat.brio.brio3.data.local.wizard.SecretQuestion
import lat.brio.brio3.data.local.wizard.Shift
import lat.brio.brio3.printer.RemotePrinter

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CatalogsApiService {

    /**
     * The fixed AllowPaging=false in the path asks for the full list in one response; several
     * other catalog paths below carry the same flag.
     */
    @GET("api/shifts?AllowPaging=false")
    fun getShifts(): Observable<List<Shifts>>

    @GET("api/contactFrequency")
    fun getFrecuency(): Observable<List<Frecuency>>

    @GET("api/weekDay")
    fun getWeekDay(): Observable<List<WeekDay>>

    @GET("api/contactType")
    fun getContactType(): Observable<List<ContactType>>

    @GET("api/observations?AllowPaging=false")
    fun getObservations(): Observable<List<Observation>>

    /**
     * FullResponse=false is sent as a fixed query value together with AllowPaging=false.
     */
    @GET("api/printer?AllowPaging=false&FullResponse=false")
    fun getRemotePrinters(): Observable<List<RemotePrinter>>

    @GET("api/concepts?AllowPaging=false")
    fun getConcepts(): Observable<List<CashFlowType>>

    /**
     * With encoded = true, Retrofit appends the map's keys and values as given, without
     * percent-encoding them, so callers must pass values that are already encoded.
     */
    @Deprecated("Use Retrofit2 Call and LiveData instead")
    @GET("api/terms-and-conditions")
    fun getTermsAndConditions(
        @QueryMap(encoded = true) query: Map<String, String>
    ): Observable<List<TermsConditions>>

    @Deprecated("Use Retrofit2 Call and LiveData instead")
    @GET("api/mobile-terms-and-conditions")
    fun getMobileTermsAndConditions(
        @QueryMap(encoded = true) query: Map<String, String>
    ): Observable<List<TermsConditions>>

    @Deprecated("Use Retrofit2 Call and LiveData instead")
    @GET("api/job-types")
    fun getJobs(): Observable<List<JobType>>

    @Deprecated("Use Retrofit2 Call and LiveData instead")
    @GET("api/secret-questions?AllowPaging=false")
    fun getSecretQuestions(): Observable<List<SecretQuestion>>

    @Deprecated("Use Retrofit2 Call and LiveData instead")
    @GET("api/work-shifts?AllowPaging=false")
    fun getWorkShifts(): Observable<List<Shift>>

    /**
     * Both ids fill path segments. For example, appId 3 and countryId 1 give
     * api/mobilemodules/app-country-modules/3/1.
     */
    @GET("api/mobilemodules/app-country-modules/{appId}/{countryId}")
    fun getAppModulesByCountry(
        @Path("appId") appId: Int,
        @Path("countryId") countryId: Int
    ): Observable<List<ServiceHomepage>>
}
