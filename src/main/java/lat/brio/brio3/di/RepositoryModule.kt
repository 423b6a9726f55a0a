/*
 * Wires the app's repositories for Dagger by pairing Room DAOs from one CoreDatabase with remote
 * services taken from the component that Injector.getComponent() returns. Every provider is marked
 * @Provides and @Singleton, so a singleton-scoped component builds each repository once, on first
 * request, and then shares it. DAOs come straight from db. Services arrive either through a typed
 * provide call or through a reflective lookup of a no-argument method named "provide" plus the
 * service's simple class name. Because each provider body fetches the component itself, the
 * component must be available when the first repository is requested, not when the module is
 * constructed.
 */
package lat.brio.brio3.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton

import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.remote.CatalogsApiService
import lat.brio.brio3.data.remote.NotificationsService
import lat.brio.brio3.data.remote.ProductsService
import lat.brio.brio3.data.remote.ReportsApiService
import lat.brio.brio3.data.remote.ServiceAPI
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.brio3.data.repository.AccountsFundingRepository
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.ChargeInventoryRepository
import lat.brio.brio3.data.repository.CommissionSimulatorRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.CreditClientRepository
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.EmployeeRepository
import lat.brio.brio3.data.repository.FavoritesServicesRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.InventoryRepository
import lat.brio.brio3.data.repository.MessagesErrorRepository
import lat.brio.brio3.data.repository.MikrotikRepositoryImp
import lat.brio.brio3.data.repository.MobileRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.brio3.data.repository.PosRoleRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.data.repository.PromotionsRepository
import lat.brio.brio3.data.repository.RegisterRepository
import lat.brio.brio3.data.repository.ReportMovementsPosRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.data.repository.SalesReportRepository
import lat.brio.brio3.data.repository.SalesRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.ShiftsRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.data.repository.VisitsRepositoryImp
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationViewModel

/**
 * The database passed in here is the module's only state; every provider reads its DAOs from this
 * one instance.
 */
@Module
class RepositoryModule(private val db: CoreDatabase) {

    /**
     * Pairs the sales and payment DAOs and needs no remote service, so it never touches the app
     * component.
     */
    @Singleton
    @Provides
    fun provideSalesRepository(): SalesRepository {
        return SalesRepository(db.salesDao(), db.paymentDao())
    }

    /**
     * The return type is inferred from the constructor call, and Dagger binds the result under
     * CustomerRepository.
     */
    @Singleton
    @Provides
    fun provideCustomerRepository() = CustomerRepository(
        db.customerDao(),
        Injector.getComponent().provideCustomerApiService()
    )

    /**
     * This is the largest wiring in the module: seven DAOs plus two services found by reflection,
     * passed to the constructor in its declared order.
     */
    @Singleton
    @Provides
    fun provideTransactionRepository(): TransactionsRepository {
        val dataTransactionDao = db.dataTransactionDao()
        val identityDao = db.identityDao()
        val tradeDao = db.tradeDao()
        val pendingSalesDao = db.pendingSalesDao()
        val pendingProductListSaleDao = db.pendingProductListSaleDao()
        val partialInfoPendingListSaleDao = db.partialInfoPendingListSaleDao()
        val cashOpeningDao = db.cashOpeningDao()
        // The services are looked up on the app component by their provider's name
        val transactionsServiceName = "provide" + TransactionsService::class.java.simpleName
        // getMethod finds only public methods on the component's runtime class, and with no
        // parameter types given it matches only no-argument ones. The method is invoked on a
        // second getComponent() call and the result is cast. For TransactionsService the name
        // looked up is "provideTransactionsService", the same method that
        // provideAccountsFundingRepository calls directly.
        val transactionsService = try {
            Injector.getComponent().javaClass
                .getMethod("provide" + TransactionsService::class.java.simpleName)
                .invoke(Injector.getComponent()) as TransactionsService
        } catch (e: Throwable) {
            // Any failure in the lookup, the invocation or the cast ends up here and is rethrown
            // as a RuntimeException naming the method. A missing or mistyped provider therefore
            // stops repository creation instead of passing on a null.
            throw RuntimeException("No provide function with the name $transactionsServiceName was found! is it already declared in the AppComponent?")
        }
        // ServiceAPI resolves to "provideServiceAPI", the method provideServiceRepository calls
        // directly; the same lookup rules and error apply.
        val serviceAPIName = "provide" + ServiceAPI::class.java.simpleName
        val serviceAPI = try {
            Injector.getComponent().javaClass
                .getMethod("provide" + ServiceAPI::class.java.simpleName)
                .invoke(Injector.getComponent()) as ServiceAPI
        } catch (e: Throwable) {
            throw RuntimeException("No provide function with the name $serviceAPIName was found! is it already declared in the AppComponent?")
        }
        return TransactionsRepository(
            dataTransactionDao,
            identityDao,
            tradeDao,
            pendingSalesDao,
            pendingProductListSaleDao,
            partialInfoPendingListSaleDao,
            cashOpeningDao,
            transactionsService,
            serviceAPI
        )
    }

    /**
     * Depends only on three credit-client DAOs and on no remote service.
     */
    @Singleton
    @Provides
    fun provideCreditClientRepository(): CreditClientRepository {
        return CreditClientRepository(
            db.creditClientPendingTransactionDao(),
            db.creditClientDao(),
            db.clientCreditReportDao()
        )
    }

    /**
     * Reads three DAOs, then resolves "provideProductsService" by name, the same method
     * provideChargeInventoryRepository calls directly.
     */
    @Singleton
    @Provides
    fun provideProductsRepository(): ProductsRepository {
        val tradeDao = db.tradeDao()
        val productDao = db.productDao()
        val catalogsDao = db.catalogsDao()
        val serviceName = "provide" + ProductsService::class.java.simpleName
        val service = try {
            Injector.getComponent().javaClass
                .getMethod("provide" + ProductsService::class.java.simpleName)
                .invoke(Injector.getComponent()) as ProductsService
        } catch (e: Throwable) {
            throw RuntimeException("No provide function with the name $serviceName was found! is it already declared in the AppComponent?")
        }
        return ProductsRepository(tradeDao, productDao, catalogsDao, service)
    }

    /**
     * Combines the HVAR order service and the general REST API with the trade, identity and HVAR
     * transaction DAOs.
     */
    @Singleton
    @Provides
    fun provideOrderHVARRepository() = OrderHVARRepository(
        db.tradeDao(),
        db.identityDao(),
        Injector.getComponent().provideHVAROrderService(),
        db.orderHVARTransactionDao(),
        Injector.getComponent().provideApiRest()
    )

    /**
     * Bound under the concrete type PartnersRepositoryImp, so injection points must request that
     * class.
     */
    @Singleton
    @Provides
    fun providePartnerRepository() = PartnersRepositoryImp(
        Injector.getComponent().provideApiRest(),
        Injector.getComponent().provideMigrationService(),
        db.identityDao()
    )

    @Provides
    @Singleton
    fun provideInventoryRepository(): InventoryRepository {
        return InventoryRepository(
            db.productDao(),
            db.identityDao()
        )
    }

    @Provides
    @Singleton
    fun provideEmployeeRepository(): EmployeeRepository {
        return EmployeeRepository(
            Injector.getComponent().provideEmployeeService(),
            db.tradeDao(),
            db.identityDao(),
        )
    }

    /**
     * Built with no arguments, so it depends neither on db nor on the component.
     */
    @Provides
    @Singleton
    fun provideMikrotikRepository(): MikrotikRepositoryImp {
        return MikrotikRepositoryImp()
    }

    /**
     * The factory receives its own new MikrotikRepositoryImp rather than the singleton from
     * provideMikrotikRepository, so the two hold separate repository instances.
     */
    @Provides
    @Singleton
    fun provideMikrotikConfigurationViewModel(): MikrotikConfigurationViewModel.Factory {
        return MikrotikConfigurationViewModel.Factory(MikrotikRepositoryImp())
    }

    /**
     * Like the partner repository, this one is bound by its concrete Imp type; it takes two remote
     * services and the trade DAO.
     */
    @Provides
    @Singleton
    fun provideVisitsRepository(): VisitsRepositoryImp {
        return VisitsRepositoryImp(
            Injector.getComponent().provideVisitsService(),
            Injector.getComponent().provideCheckInService(),
            db.tradeDao()
        )
    }

    /**
     * This repository and the shifts repository below each need only one remote service and no
     * DAO.
     */
    @Provides
    @Singleton
    fun providePosRoleRepository(): PosRoleRepository {
        return PosRoleRepository(
            Injector.getComponent().providePosRoleService()
        )
    }

    @Provides
    @Singleton
    fun provideShiftsRepository(): ShiftsRepository {
        return ShiftsRepository(
            Injector.getComponent().provideShiftsApiService()
        )
    }

    /**
     * AuthRepositoryDI and AuthRepository are distinct bindings: this one uses the auth service,
     * while provideAuthRepository uses the REST API plus the employee DAO.
     */
    @Provides
    @Singleton
    fun provideAuthRepositoryDI(): AuthRepositoryDI {
        return AuthRepositoryDI(
            Injector.getComponent().provideAuthService(),
            db.identityDao(),
            db.tradeDao(),
        )
    }

    /**
     * Gets ServiceAPI through the direct typed call, the provider that
     * provideTransactionRepository reaches by name.
     */
    @Provides
    @Singleton
    fun provideServiceRepository(): ServiceRepository {
        return ServiceRepository(
            Injector.getComponent().provideServiceAPI(),
            db.tradeDao(),
            Injector.getComponent().provideApiRest()
        )
    }

    @Provides
    @Singleton
    fun provideInOutConceptsRepository(): InOutConceptsRepository {
        return InOutConceptsRepository(
            Injector.getComponent().provideInOutConceptsApiService(),
            db.tradeDao(),
            db.identityDao(),
            db.cashFlowConceptDao()
        )
    }

    /**
     * Uses the typed provideTransactionsService call, the method that provideTransactionRepository
     * finds reflectively.
     */
    @Provides
    @Singleton
    fun provideAccountsFundingRepository(): AccountsFundingRepository {
        return AccountsFundingRepository(
            Injector.getComponent().provideAccountsFundingService(),
            Injector.getComponent().provideTransactionsService(),
            db.tradeDao()
        )
    }

    /**
     * provideReportsApiService is called directly here and in provideChargeInventoryRepository,
     * and provideReportsRepository reaches it by name.
     */
    @Provides
    @Singleton
    fun provideSalesReportRepository(): SalesReportRepository {
        return SalesReportRepository(
            Injector.getComponent().provideReportsApiService(),
            db.tradeDao()
        )
    }

    /**
     * Combines three remote services (inventory charge, reports and products) with the trade DAO.
     */
    @Provides
    @Singleton
    fun provideChargeInventoryRepository(): ChargeInventoryRepository {
        return ChargeInventoryRepository(
            Injector.getComponent().provideChargeInventoryApiService(),
            Injector.getComponent().provideReportsApiService(),
            Injector.getComponent().provideProductsService(),
            db.tradeDao()
        )
    }

    /**
     * Configuration uses its own API service and the configs DAO rather than the trade DAO that
     * most providers here share.
     */
    @Provides
    @Singleton
    fun provideConfigurationRepository(): ConfigurationRepository {
        return ConfigurationRepository(
            Injector.getComponent().provideConfigurationApiService(),
            db.configsDao()
        )
    }

    @Provides
    @Singleton
    fun provideMessagesErrorRepository(): MessagesErrorRepository {
        return MessagesErrorRepository(
            Injector.getComponent().provideMessagesErrorApiService(),
            db.tradeDao()
        )
    }

    @Provides
    @Singleton
    fun provideCommissionSimulatorRepository(): CommissionSimulatorRepository {
        return CommissionSimulatorRepository(
            Injector.getComponent().provideServiceAPI(),
            db.tradeDao()
        )
    }

    /**
     * CatalogsApiService resolves to "provideCatalogsApiService", and a failure is reported the
     * same way as in provideTransactionRepository.
     */
    @Provides
    @Singleton
    fun provideCatalogsRepository(): CatalogsRepository {
        val apiServiceName = "provide" + CatalogsApiService::class.java.simpleName
        val apiService = try {
            Injector.getComponent().javaClass
                .getMethod("provide" + CatalogsApiService::class.java.simpleName)
                .invoke(Injector.getComponent()) as CatalogsApiService
        } catch (e: Throwable) {
            throw RuntimeException("No provide function with the name $apiServiceName was found! is it already declared in the AppComponent?")
        }
        // The cash flow type DAO is read only after the service lookup succeeds, so a failed
        // lookup throws before any DAO is touched.
        val dao = db.cashFlowTypeDao()
        return CatalogsRepository(apiService, dao)
    }

    @Provides
    @Singleton
    fun provideNotificationRepository(): NotificationRepository {
        // Here the notification DAO is read before the lookup of "provideNotificationsService", so
        // it is fetched even if that lookup then throws.
        val dao = db.notificationDao()
        val apiName = "provide" + NotificationsService::class.java.simpleName
        val api = try {
            Injector.getComponent().javaClass
                .getMethod("provide" + NotificationsService::class.java.simpleName)
                .invoke(Injector.getComponent()) as NotificationsService
        } catch (e: Throwable) {
            throw RuntimeException("No provide function with the name $apiName was found! is it already declared in the AppComponent?")
        }
        return NotificationRepository(dao, api)
    }

    @Provides
    @Singleton
    fun provideReportsRepository(): ReportsRepository {
        // No DAO is involved; the name looked up is "provideReportsApiService".
        val reportsApiServiceName = "provide" + ReportsApiService::class.java.simpleName
        val reportsApiService = try {
            Injector.getComponent().javaClass
                .getMethod("provide" + ReportsApiService::class.java.simpleName)
                .invoke(Injector.getComponent()) as ReportsApiService
        } catch (e: Throwable) {
            throw RuntimeException("No provide function with the name $reportsApiServiceName was found! is it already declared in the AppComponent?")
        }
        return ReportsRepository(reportsApiService)
    }

    /**
     * Takes both the cash opening and cash closing DAOs; the opening DAO is also passed to
     * TransactionsRepository.
     */
    @Provides
    @Singleton
    fun provideCashDrawerRepository() = CashDrawerRepository(
        Injector.getComponent().provideApiRest(),
        db.tradeDao(),
        db.identityDao(),
        db.cashOpeningDao(),
        db.cashClosingDao()
    )

    /**
     * Receives the employee DAO, which ProfileRepository is also given.
     */
    @Provides
    @Singleton
    fun provideAuthRepository() = AuthRepository(
        Injector.getComponent().provideApiRest(),
        db.tradeDao(),
        db.identityDao(),
        db.employeeDao()
    )

    @Provides
    @Singleton
    fun provideRegisterRepository() = RegisterRepository(
        db.tradeDao(),
        Injector.getComponent().provideApiRest()
    )

    @Provides
    @Singleton
    fun provideStoreRepository() = StoreRepository(
        Injector.getComponent().provideApiRest(),
        db.tradeDao()
    )

    /**
     * Passes the REST API and the transactions service together with the trade, identity and
     * employee DAOs.
     */
    @Provides
    @Singleton
    fun provideProfileRepository() = ProfileRepository(
        Injector.getComponent().provideApiRest(),
        Injector.getComponent().provideTransactionsService(),
        db.tradeDao(),
        db.identityDao(),
        db.employeeDao()
    )

    /**
     * Binds PromotionsRepository whatever the method is called, because Dagger keys the binding on
     * the return type and not on the method name.
     */
    @Provides
    @Singleton
    fun provideProdmotionsRepository() = PromotionsRepository(
        db.tradeDao(),
        db.promotionDao(),
        Injector.getComponent().providePromotionsApiService()
    )

    @Provides
    @Singleton
    fun provideMobileRepository() = MobileRepository(
        Injector.getComponent().provideMobileApiService(),
        db.tradeDao()
    )

    /**
     * Depends on a single DAO and no service.
     */
    @Provides
    @Singleton
    fun provideFavoriteServicesRepository() = FavoritesServicesRepository(
        db.favoriteServicesDao()
    )

    /**
     * Takes the funding API services from provideFundingApiServices along with the trade DAO.
     */
    @Provides
    @Singleton
    fun provideAutoFondeoRepository() = AutoFondeoRepository(
        Injector.getComponent().provideFundingApiServices(),
        db.tradeDao()
    )

    /**
     * Built from the trade DAO alone, with no remote service passed in.
     */
    @Provides
    @Singleton
    fun provideReportMovementsPosRepository() = ReportMovementsPosRepository(
        db.tradeDao()
    )

}
