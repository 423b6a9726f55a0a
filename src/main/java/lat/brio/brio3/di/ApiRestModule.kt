/*
 * Supplies the remote service interfaces to Dagger. Each @Provides method passes the interface
 * class and a position constant to create(), which builds the service through RestServiceFactory
 * on the shared RestService instance. Services that pass the same constant share one registered
 * base URL, so moving a service to another backend means changing only its constant. @Singleton
 * makes the component keep one instance per service, so create() runs once per service for each
 * component. RestService must already exist before the first service is requested.
 */
package lat.brio.brio3.di

import android.app.Application

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import lat.brio.brio3.data.remote.AccountsFundingService
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.AuthService
import lat.brio.brio3.data.remote.CatalogsApiService
import lat.brio.brio3.data.remote.CommercialOfferApi
import lat.brio.brio3.data.remote.ConfigurationApiService
import lat.brio.brio3.data.remote.CustomerApiService
import lat.brio.brio3.data.remote.EmployeeService
import lat.brio.brio3.data.remote.FundingApiServices
import lat.brio.brio3.data.remote.InOutConceptsApiService
import lat.brio.brio3.data.remote.InventoryLogApiService
import lat.brio.brio3.data.remote.InventoryService
import lat.brio.brio3.data.remote.LocationApiService
import lat.brio.brio3.data.remote.MessagesErrorApiService
import lat.brio.brio3.data.remote.MigrationService
import lat.brio.brio3.data.remote.MobileApiService
import lat.brio.brio3.data.remote.MultimediaApiService
import lat.brio.brio3.data.remote.NotificationsService
import lat.brio.brio3.data.remote.PosRoleService
import lat.brio.brio3.data.remote.ProductsService
import lat.brio.brio3.data.remote.PromotionsApiService
import lat.brio.brio3.data.remote.ReportsApiService
import lat.brio.brio3.data.remote.ServiceAPI
import lat.brio.brio3.data.remote.ShiftsApiService
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.brio3.data.remote.Visits.CheckInService
import lat.brio.brio3.data.remote.Visits.VisitsService
import lat.brio.hvarcore.data.remote.OrderHVARService
import lat.brio.brio3.data.local.user.Session
import lat.brio.core.data.local.remote.RestService
import lat.brio.core.data.local.remote.RestServiceFactory

/**
 * The REST services. Each one is built by RestServiceFactory on the base URL that App.initializeRestService
 * registered at the position its paths belong to (0 partners, 1 catalogs, 2 location, 3 authpos, 4 products,
 * 5 transactions, 6 configurations, 7 migrations, 8 partners).
 */
@Module
class ApiRestModule(private val application: Application, private val session: Session) {

    /**
     * Position 0 also backs ApiRest, CheckInService, CustomerApiService, EmployeeService,
     * PosRoleService and VisitsService below, so all of them follow one base URL.
     */
    @Provides
    @Singleton
    fun provideAccountsFundingService(): AccountsFundingService = create(AccountsFundingService::class.java, PARTNERS_API_POSITION)

    @Provides
    @Singleton
    fun provideApiRest(): ApiRest = create(ApiRest::class.java, PARTNERS_API_POSITION)

    /**
     * AuthService is the only service in this module built on position 3.
     */
    @Provides
    @Singleton
    fun provideAuthService(): AuthService = create(AuthService::class.java, AUTH_API_POSITION)

    /**
     * Position 1 is shared with CommercialOfferApi and ShiftsApiService.
     */
    @Provides
    @Singleton
    fun provideCatalogsApiService(): CatalogsApiService = create(CatalogsApiService::class.java, CATALOGS_API_POSITION)

    /**
     * Dagger binds by return type, not by method name, so injection points ask for
     * InventoryLogApiService; it is built on the products position like InventoryService,
     * ProductsService and PromotionsApiService.
     */
    @Provides
    @Singleton
    fun provideChargeInventoryApiService(): InventoryLogApiService = create(InventoryLogApiService::class.java, PRODUCTS_API_POSITION)

    @Provides
    @Singleton
    fun provideCheckInService(): CheckInService = create(CheckInService::class.java, PARTNERS_API_POSITION)

    @Provides
    @Singleton
    fun provideCommercialOfferApiService(): CommercialOfferApi = create(CommercialOfferApi::class.java, CATALOGS_API_POSITION)

    /**
     * Position 6 also backs MessagesErrorApiService, MobileApiService, MultimediaApiService and
     * NotificationsService.
     */
    @Provides
    @Singleton
    fun provideConfigurationApiService(): ConfigurationApiService = create(ConfigurationApiService::class.java, CONFIGS_API_POSITION)

    @Provides
    @Singleton
    fun provideCustomerApiService(): CustomerApiService = create(CustomerApiService::class.java, PARTNERS_API_POSITION)

    @Provides
    @Singleton
    fun provideEmployeeService(): EmployeeService = create(EmployeeService::class.java, PARTNERS_API_POSITION)

    /**
     * Position 5 backs this service together with ReportsApiService, ServiceAPI and
     * TransactionsService.
     */
    @Provides
    @Singleton
    fun provideFundingApiServices(): FundingApiServices = create(FundingApiServices::class.java, TRANSACTIONS_API_POSITION)

    /**
     * Position 8 is used by this provider alone, so changing INOUTCONCEPTS_API_POSITION moves only
     * InOutConceptsApiService to another registered base URL.
     */
    @Provides
    @Singleton
    fun provideInOutConceptsApiService(): InOutConceptsApiService = create(InOutConceptsApiService::class.java, INOUTCONCEPTS_API_POSITION)

    @Provides
    @Singleton
    fun provideInventoryService(): InventoryService = create(InventoryService::class.java, PRODUCTS_API_POSITION)

    /**
     * The only service built on position 2.
     */
    @Provides
    @Singleton
    fun provideLocationApiService(): LocationApiService = create(LocationApiService::class.java, LOCATION_API_POSITION)

    @Provides
    @Singleton
    fun provideMessagesErrorApiService(): MessagesErrorApiService = create(MessagesErrorApiService::class.java, CONFIGS_API_POSITION)

    /**
     * The only service built on position 7.
     */
    @Provides
    @Singleton
    fun provideMigrationService(): MigrationService = create(MigrationService::class.java, MIGRATION_API_POSITION)

    @Provides
    @Singleton
    fun provideMobileApiService(): MobileApiService = create(MobileApiService::class.java, CONFIGS_API_POSITION)

    @Provides
    @Singleton
    fun provideMultimediaApiService(): MultimediaApiService = create(MultimediaApiService::class.java, CONFIGS_API_POSITION)

    @Provides
    @Singleton
    fun provideNotificationsService(): NotificationsService = create(NotificationsService::class.java, CONFIGS_API_POSITION)

    /**
     * OrderHVARService comes from the hvarcore package yet is built on the products position, so
     * it shares its base URL with ProductsService.
     */
    @Provides
    @Singleton
    fun provideOrderHVARService(): OrderHVARService = create(OrderHVARService::class.java, PRODUCTS_API_POSITION)

    @Provides
    @Singleton
    fun providePosRoleService(): PosRoleService = create(PosRoleService::class.java, PARTNERS_API_POSITION)

    @Provides
    @Singleton
    fun provideProductsService(): ProductsService = create(ProductsService::class.java, PRODUCTS_API_POSITION)

    @Provides
    @Singleton
    fun providePromotionApiService(): PromotionsApiService = create(PromotionsApiService::class.java, PRODUCTS_API_POSITION)

    @Provides
    @Singleton
    fun provideReportsApiService(): ReportsApiService = create(ReportsApiService::class.java, TRANSACTIONS_API_POSITION)

    @Provides
    @Singleton
    fun provideServiceAPI(): ServiceAPI = create(ServiceAPI::class.java, TRANSACTIONS_API_POSITION)

    @Provides
    @Singleton
    fun provideShiftsApiService(): ShiftsApiService = create(ShiftsApiService::class.java, CATALOGS_API_POSITION)

    @Provides
    @Singleton
    fun provideTransactionsService(): TransactionsService = create(TransactionsService::class.java, TRANSACTIONS_API_POSITION)

    @Provides
    @Singleton
    fun provideVisitsService(): VisitsService = create(VisitsService::class.java, PARTNERS_API_POSITION)

    /**
     * Every provider goes through this helper. The !! throws NullPointerException when
     * RestService.getInstance() returns null, so RestService must be set up before Dagger first
     * resolves any of these services. The endpoint value chooses which registered base URL the
     * service is built on.
     */
    private fun <T> create(api: Class<T>, endpoint: Int): T =
            RestServiceFactory.create(RestService.getInstance()!!, api, endpoint)

    /**
     * The positions are private compile-time constants, inlined into each provider. Each value
     * from 0 to 8 is used by at least one provider, and several services share most of them, so
     * renumbering one constant moves all of its services at once.
     */
    companion object {
        private const val PARTNERS_API_POSITION = 0
        private const val CATALOGS_API_POSITION = 1
        private const val LOCATION_API_POSITION = 2
        private const val AUTH_API_POSITION = 3
        private const val PRODUCTS_API_POSITION = 4
        private const val TRANSACTIONS_API_POSITION = 5
        private const val CONFIGS_API_POSITION = 6
        private const val MIGRATION_API_POSITION = 7
        private const val INOUTCONCEPTS_API_POSITION = 8
    }
}
