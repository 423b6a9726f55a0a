/*
 * Builds each ViewModel a screen asks for by matching the requested class against a fixed list in
 * create and wiring that ViewModel's repositories by hand. Repositories come from three sources:
 * DAOs fetched through CoreDatabase.getInstance(ctx), REST clients cached in the companion object,
 * and providers on Injector.component. Some of those providers are called directly, and others are
 * found by reflection through a method named "provide" plus a class's simple name. The companion
 * clients are shared by every factory instance and built on first use, so
 * RestService.getInstance() must already return an instance before the first getter runs.
 * Repositories constructed inside create are new on every call; only the companion clients and
 * whatever the component returns can be shared between ViewModels.
 */
package lat.brio.brio3.di

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.local.room.ProductDao
import lat.brio.brio3.data.remote.ApiRest
import lat.brio.brio3.data.remote.CatalogsApiService
import lat.brio.brio3.data.remote.ConfigurationApiService
import lat.brio.brio3.data.remote.InOutConceptsApiService
import lat.brio.brio3.data.remote.MigrationService
import lat.brio.brio3.data.remote.TransactionsService
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.CommercialOffersRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.CustomerRepository
import lat.brio.brio3.data.repository.EmployeesRepositoryImp
import lat.brio.brio3.data.repository.FavoritesServicesRepository
import lat.brio.brio3.data.repository.FondeoRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.InventoryRepository
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.MobileRepository
import lat.brio.brio3.data.repository.MultimediaRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OnBoardingRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.PartnersRepositoryImp
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.data.repository.PromotionsRepository
import lat.brio.brio3.data.repository.RegisterRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.data.repository.SalesReportRepository
import lat.brio.brio3.data.repository.SalesRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.StoreRepository
import lat.brio.brio3.data.repository.VisitsRepositoryImp
import lat.brio.brio3.module.access.LoginViewModel
import lat.brio.brio3.module.access.TradeCodeViewModel
import lat.brio.brio3.module.access.TradeNumberViewModel
import lat.brio.brio3.module.addressregister.AddressRegisterViewModel
import lat.brio.brio3.module.admon.AdministrationViewModel
import lat.brio.brio3.module.cashdrawer.NewCashDrawerSecurityCodeViewModel
import lat.brio.brio3.module.cashdrawer.NewCashDrawerViewModel
import lat.brio.brio3.module.cashdrawersession.EndCashDrawerSessionViewModel
import lat.brio.brio3.module.cashdrawersession.StartCashDrawerSessionViewModel
import lat.brio.brio3.module.countrySelection.CountrySelectionViewModel
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel
import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel
import lat.brio.brio3.module.fundingManager.viewmodel.FundingMenuViewModel
import lat.brio.brio3.module.fundingManager.viewmodel.WalletConfigurationViewModel
import lat.brio.brio3.module.genericServices.GenericServicesViewModel
import lat.brio.brio3.module.home.ProductsListViewModel
import lat.brio.brio3.module.home.SalesFragmentViewModel
import lat.brio.brio3.module.home.SalesListFragmentViewModel
import lat.brio.brio3.module.home.SearchFragmentViewModel
import lat.brio.brio3.module.homepage.viewmodel.HomePageViewModel
import lat.brio.brio3.module.homepage.viewmodel.VideoHomepageViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationViewModel
import lat.brio.brio3.module.onboarding.OnBoardingViewModel
import lat.brio.brio3.module.passwordrecovery.PasswordRecoveryViewModel
import lat.brio.brio3.module.payment.RequestTerminalViewModel
import lat.brio.brio3.module.policy.PrivacyPolicyViewModel
import lat.brio.brio3.module.policy.SignatureViewModel
import lat.brio.brio3.module.promotions.PromotionsViewModel
import lat.brio.brio3.module.register.RegisterFormViewModel
import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsPosReportViewModel
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.HomeServicesViewModel
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel
import lat.brio.brio3.module.service.fondeo.FondeoViewModel
import lat.brio.brio3.module.service.insurance.InsuranceDetailViewModel
import lat.brio.brio3.module.service.insurance.InsuranceViewModel
import lat.brio.brio3.module.service.phoneservices.PhoneServicesViewModel
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel
import lat.brio.brio3.module.traderecovery.RecoverTradeSecurityCodeViewModel
import lat.brio.brio3.module.traderecovery.TradeRecoveryViewModel
import lat.brio.brio3.module.tripartita.TripartitaViewModel
import lat.brio.brio3.module.videotutoriales.viewmodel.VideoTutorialesViewModel
import lat.brio.brio3.module.visits.VisitsListViewModel
import lat.brio.brio3.module.wizard.WizardViewModel
import lat.brio.brio3.widget.poppup.GenericPopupMenuViewModel
import lat.brio.core.data.local.remote.RestService
import lat.brio.core.data.local.remote.RestServiceFactory

/**
 * Factory for creating ViewModel instances.
 */
class ViewModelFactory(private val ctx: Context) : ViewModelProvider.Factory {

    /**
     * Holds the REST clients shared by every ViewModelFactory instance. Each of the six getters
     * uses double-checked locking with this companion as the lock, so they all contend for the
     * same monitor, but only until their own field has been set.
     */
    companion object {

        /**
         * Passed unchanged as the endpoint argument of RestServiceFactory.create when building the
         * client for getAuthApiRestInstance. That client and the partners client go through the
         * same buildApiRest and differ only in this argument.
         */
        private const val AUTH_API_POSITION = 3

        @Volatile
        private var AP_REST_INSTANCE: ApiRest? = null

        /**
         * Endpoint argument for the client returned by getApiRestInstance. It equals the default
         * of buildApiRest's parameter, so passing it and omitting it produce the same call.
         */
        private const val PARTNERS_API_POSITION = 0

        /**
         * Returns the one ApiRest built for PARTNERS_API_POSITION and creates it on the first
         * call. create hands this client to PartnersRepositoryImp, CashDrawerRepository,
         * OrderHVARRepository, ProfileRepository, RegisterRepository and EmployeesRepositoryImp,
         * and to AuthRepository in several branches.
         */
        fun getApiRestInstance(): ApiRest {
            // This first check skips the lock entirely once the client exists, so later calls cost
            // only a volatile read.
            if (AP_REST_INSTANCE == null) {
                synchronized(this) {
                    // This second check runs under the lock. A thread that also saw null and
                    // waited here while another thread built the client finds the field set, and
                    // skips building a second client.
                    if (AP_REST_INSTANCE == null) {
                        AP_REST_INSTANCE = buildApiRest(PARTNERS_API_POSITION)
                    }
                }
            }
            // The field is private and assigned only by the build step, so once a build succeeds
            // every later call returns that same client. If the build throws, for example from the
            // !! on RestService.getInstance(), the field stays null and the next call tries again.
            return AP_REST_INSTANCE!!
        }

        /**
         * Separate cache for the AUTH_API_POSITION client. It has the same ApiRest type and is
         * built by the same buildApiRest as AP_REST_INSTANCE, so only the getter that returns it
         * tells the two clients apart.
         */
        @Volatile
        private var AUTH_API_REST_INSTANCE: ApiRest? = null

        /**
         * Uses the same lazy, double-checked creation as getApiRestInstance, but for
         * AUTH_API_POSITION. In create it feeds AuthRepository in the Login, PasswordRecovery,
         * PhoneServices, FondeoInfo, Administration, FundingMenu, CreditClients and
         * VideoTutoriales branches. The StartCashDrawerSession, SearchFragment, HomePage,
         * VideoHomepage and AddressRegister branches build AuthRepository on getApiRestInstance
         * instead.
         */
        fun getAuthApiRestInstance(): ApiRest {
            if (AUTH_API_REST_INSTANCE == null) {
                synchronized(this) {
                    if (AUTH_API_REST_INSTANCE == null) {
                        AUTH_API_REST_INSTANCE = buildApiRest(AUTH_API_POSITION)
                    }
                }
            }
            return AUTH_API_REST_INSTANCE!!
        }

        /**
         * Creates an ApiRest through RestServiceFactory.create from the shared RestService, the
         * interface class and an endpoint index. RestService.getInstance() must be non-null here,
         * because the !! throws NullPointerException otherwise and the caller's cached field then
         * stays unset. The only two callers each pass their own position constant, so the default
         * of 0 is not relied on.
         */
        private fun buildApiRest(endpoint: Int = 0): ApiRest {
            return RestServiceFactory.create(RestService.getInstance()!!, ApiRest::class.java, endpoint)
        }


        /**
         * Endpoint argument used only when building the ConfigurationApiService client.
         */
        private const val CONFIGS_API_POSITION = 6

        /**
         * Cached ConfigurationApiService. Like the other companion fields, it is written once
         * under the companion lock and read without it.
         */
        @Volatile
        private var CONFIGURATIONS_API_REST_INSTANCE: ConfigurationApiService? = null

        /**
         * Lazily builds the ConfigurationApiService once. create pairs it with configsDao() in
         * each ConfigurationRepository it constructs, which happens in the Login, HomePage and
         * AddressRegister branches.
         */
        fun getConfigurationsApiRestInstance(): ConfigurationApiService {
            if (CONFIGURATIONS_API_REST_INSTANCE == null) {
                synchronized(this) {
                    if (CONFIGURATIONS_API_REST_INSTANCE == null) {
                        CONFIGURATIONS_API_REST_INSTANCE = buildConfigsService(CONFIGS_API_POSITION)
                    }
                }
            }
            return CONFIGURATIONS_API_REST_INSTANCE!!
        }

        /**
         * Mirrors buildApiRest for ConfigurationApiService and has the same non-null requirement
         * on RestService.getInstance(). Its only caller passes CONFIGS_API_POSITION.
         */
        private fun buildConfigsService(endpoint: Int = 0): ConfigurationApiService {
            return RestServiceFactory.create(
                RestService.getInstance()!!,
                ConfigurationApiService::class.java,
                endpoint
            )
        }

        /**
         * Endpoint argument used only when building the TransactionsService client.
         */
        private const val TRANSACTIONS_API_POSITION = 5

        /**
         * Cached TransactionsService, published through the same volatile, lock-guarded write as
         * the other clients.
         */
        @Volatile
        private var TRANSACTIONS_API_REST_INSTANCE: TransactionsService? = null

        /**
         * Lazily builds the TransactionsService once. create passes it as the second argument of
         * every ProfileRepository it builds. In the AutoFondeo branch, create hands it straight to
         * AutoFondeoViewModel rather than wrapping it in a repository.
         */
        fun getTransactionsServiceRestInstance(): TransactionsService {
            if (TRANSACTIONS_API_REST_INSTANCE == null) {
                synchronized(this) {
                    if (TRANSACTIONS_API_REST_INSTANCE == null) {
                        TRANSACTIONS_API_REST_INSTANCE = buildTransactionsService(TRANSACTIONS_API_POSITION)
                    }
                }
            }
            return TRANSACTIONS_API_REST_INSTANCE!!
        }

        /**
         * Its only caller passes TRANSACTIONS_API_POSITION. A null RestService instance makes the
         * !! throw before anything is cached.
         */
        private fun buildTransactionsService(endpoint: Int = 0): TransactionsService {
            return RestServiceFactory.create(
                    RestService.getInstance()!!,
                    TransactionsService::class.java,
                    endpoint
            )
        }

        /**
         * Endpoint argument used only when building the InOutConceptsApiService client.
         */
        private const val INOUTCONCEPTS_API_POSITION = 8

        @Volatile
        private var INOUTCONCEPTS_API_REST_INSTANCE: InOutConceptsApiService? = null

        /**
         * Lazily builds the InOutConceptsApiService for INOUTCONCEPTS_API_POSITION with the same
         * double-checked locking as the other getters. After the first successful call it always
         * returns that same instance.
         */
        fun getInOutConceptsServiceRestInstance(): InOutConceptsApiService {
            if (INOUTCONCEPTS_API_REST_INSTANCE == null) {
                synchronized(this) {
                    if (INOUTCONCEPTS_API_REST_INSTANCE == null) {
                        INOUTCONCEPTS_API_REST_INSTANCE = buildInOutConceptsService(INOUTCONCEPTS_API_POSITION)
                    }
                }
            }
            return INOUTCONCEPTS_API_REST_INSTANCE!!
        }

        /**
         * Same construction as buildApiRest with InOutConceptsApiService as the interface class;
         * its only caller passes INOUTCONCEPTS_API_POSITION.
         */
        private fun buildInOutConceptsService(endpoint: Int = 0): InOutConceptsApiService {
            return RestServiceFactory.create(
                RestService.getInstance()!!,
                InOutConceptsApiService::class.java,
                endpoint
            )
        }

        /**
         * Endpoint argument used only when building the MigrationService client.
         */
        private const val MIGRATION_API_POSITION = 7

        @Volatile
        private var MIGRATION_API_REST_INSTANCE: MigrationService? = null

        /**
         * Lazily builds the MigrationService for MIGRATION_API_POSITION once and caches it in
         * MIGRATION_API_REST_INSTANCE under the shared companion lock.
         */
        fun getMigrationServiceRestInstance(): MigrationService {
            if (MIGRATION_API_REST_INSTANCE == null) {
                synchronized(this) {
                    if (MIGRATION_API_REST_INSTANCE == null) {
                        MIGRATION_API_REST_INSTANCE = buildMigrationService(MIGRATION_API_POSITION)
                    }
                }
            }
            return MIGRATION_API_REST_INSTANCE!!
        }

        /**
         * Same construction pattern as the other builders, with MigrationService as the interface
         * class; a null RestService instance throws at the !! and leaves the cache empty.
         */
        private fun buildMigrationService(endpoint: Int = 0): MigrationService {
            return RestServiceFactory.create(
                RestService.getInstance()!!,
                MigrationService::class.java,
                endpoint
            )
        }

    }

    /**
     * create picks the first branch whose ViewModel class is assignable to modelClass, builds that
     * ViewModel's repositories, and returns the ViewModel cast to T. isAssignableFrom also matches
     * supertypes, so a request for ViewModel::class.java itself would match the LoginViewModel
     * branch first; for requests that are not exact, branch order decides the result. An unknown
     * class reaches the else branch and throws IllegalArgumentException. Each `as T` is unchecked
     * because T is erased at runtime, which is what the suppression covers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // These vals have no initializer, so Kotlin requires each one to be assigned before it is
        // read and at most once on any path; each when branch may assign a given one once. Several
        // branches declare their own locals instead, either with names ending in 1 or as a
        // shadowing val such as authRepository in the SearchFragment branch, and those hide or
        // bypass these.
        val orHVARRepository: OrderHVARRepository
        val inOutConceptsRepository: InOutConceptsRepository
        val catalogsRepository: CatalogsRepository
        val cashDrawerRepository: CashDrawerRepository
        val promotionsRepository: PromotionsRepository
        val locationRepository: LocationRepository
        val productsRepository: ProductsRepository
        val salesRepository: SalesRepository
        val multimediaRepository: MultimediaRepository
        // Assigned only in the NewCashDrawerViewModel branch. Every other branch that needs a
        // PartnersRepositoryImp declares a local partnersRepository1.
        val partnersRepository: PartnersRepositoryImp
        val commercialOffersRepository: CommercialOffersRepository
        val notificationsRepository: NotificationRepository
        val authRepository: AuthRepository
        val configurationRepository: ConfigurationRepository
        // Conditions are tested from top to bottom and evaluation stops at the first true one. The
        // last expression of the chosen branch becomes the return value of create.
        return when {

            // Login gets the widest set of dependencies: auth on the auth-endpoint client, profile
            // on the partners and transactions clients, configuration, catalogs, in/out concepts
            // and HVAR orders.
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
                // AuthRepository takes an ApiRest followed by the trade, identity and employee
                // DAOs. Every AuthRepository constructed in create uses this argument order and
                // varies only in which ApiRest it receives.
                authRepository = AuthRepository(
                    getAuthApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                // ProfileRepository takes two REST clients, partners first and transactions
                // second, followed by the same three DAOs as AuthRepository in the same order.
                val profileRepository = ProfileRepository(
                    getApiRestInstance(),
                    getTransactionsServiceRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                // Pairs the cached configuration client with the configs DAO. The outer val is
                // assigned here, once for this path.
                configurationRepository = ConfigurationRepository(
                    getConfigurationsApiRestInstance(),
                    CoreDatabase.getInstance(ctx).configsDao()
                )
                // Resolves the provider on the component through its "provide<ClassName>" method
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                // For CatalogsApiService the looked-up name is provideCatalogsApiService.
                // getMethod finds only a public method with no parameters, declared on the
                // component's runtime class or inherited by it. Any Throwable ends up as a
                // RuntimeException with this single message: a NoSuchMethodException, an exception
                // thrown inside the provider (arriving wrapped as InvocationTargetException), or a
                // ClassCastException from the cast.
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                // CatalogsRepository combines the reflectively resolved service with the cash-flow
                // type DAO. The same two-step construction repeats in the Wizard, PrivacyPolicy,
                // PasswordRecovery, both cash drawer session, ProductsList and HomePage branches.
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                // The service comes from Injector.component and is followed by the trade, identity
                // and cash-flow concept DAOs. Both cash drawer session branches and the
                // CreditClients branch build this repository the same way.
                inOutConceptsRepository = InOutConceptsRepository(
                    Injector.component.provideInOutConceptsApiService(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashFlowConceptDao()
                )
                // Argument order is the trade DAO, the identity DAO, the component's HVAR order
                // service, the HVAR transaction DAO and finally the partners ApiRest. Every
                // OrderHVARRepository built in create uses this order.
                orHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )

                // All five outer vals used here were assigned above on this path, which satisfies
                // definite assignment; profileRepository is a branch-local val.
                LoginViewModel(
                    authRepository,
                    profileRepository,
                    configurationRepository,
                    catalogsRepository,
                    inOutConceptsRepository,
                    orHVARRepository
                ) as T
            }
            // The Wizard branch mixes locally built repositories with three taken directly from
            // the component: shifts, POS role and store.
            modelClass.isAssignableFrom(WizardViewModel::class.java) -> {
                // Fetched once and shared by the partners and employees repositories in this
                // branch. Any other call to getApiRestInstance would return the same cached client
                // anyway.
                val iApiRest = getApiRestInstance()
                val catalogsRepository1: CatalogsRepository
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository1 = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                // PartnersRepositoryImp takes the partners client, the component's
                // MigrationService and the identity DAO. The same three-argument construction
                // appears in every branch that needs partner data.
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        iApiRest, Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                // LocationRepository needs only the component's location service and no DAO. The
                // same one-line construction is used wherever location data is needed.
                val locationRepository1 = LocationRepository(Injector.component.provideLocationApiService())
                // EmployeesRepositoryImp is built on the partners ApiRest alone and is only
                // constructed in this branch.
                val employeesRepository = EmployeesRepositoryImp(iApiRest)

                // Built from the trade, product and catalogs DAOs plus the component's products
                // service. This four-argument form repeats unchanged in every branch that builds a
                // ProductsRepository.
                val productsRepository1 = ProductsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).catalogsDao(),
                    Injector.component.provideProductsService()
                )

                // The last three arguments come straight from the component, so whatever lifetime
                // the component gives those repositories applies here.
                WizardViewModel(
                    catalogsRepository1,
                    partnersRepository1,
                    locationRepository1,
                    employeesRepository,
                    productsRepository1,
                    Injector.component.provideShiftsRepository(),
                    Injector.component.providePosRoleRepository(),
                    Injector.component.provideStoreRepository()
                ) as T
            }
            // Needs only partner data, so only the partners repository is built.
            modelClass.isAssignableFrom(TradeNumberViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        iApiRest, Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                TradeNumberViewModel(partnersRepository1) as T
            }
            // Same single-dependency construction as the TradeNumber branch.
            modelClass.isAssignableFrom(TradeCodeViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        iApiRest, Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                TradeCodeViewModel(partnersRepository1) as T
            }
            // Needs only catalogs, but still goes through the reflective provideCatalogsApiService
            // lookup. If that method cannot be found or fails, this screen also fails with the
            // RuntimeException.
            modelClass.isAssignableFrom(PrivacyPolicyViewModel::class.java) -> {
                val catalogsRepository1: CatalogsRepository
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository1 = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                PrivacyPolicyViewModel(catalogsRepository1) as T
            }
            // Needs only partner data, built the same way as in the trade-number and trade-code
            // branches.
            modelClass.isAssignableFrom(SignatureViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        iApiRest, Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                SignatureViewModel(partnersRepository1) as T
            }
            // The ViewModel has no dependencies and is constructed directly.
            modelClass.isAssignableFrom(TripartitaViewModel::class.java) -> {
                TripartitaViewModel() as T
            }
            // Auth is built on the auth-endpoint client. Partners and catalogs use the same
            // constructions as in the earlier branches.
            modelClass.isAssignableFrom(PasswordRecoveryViewModel::class.java) -> {
                authRepository =
                    AuthRepository(
                        getAuthApiRestInstance(),
                        CoreDatabase.getInstance(ctx).tradeDao(),
                        CoreDatabase.getInstance(ctx).identityDao(),
                        CoreDatabase.getInstance(ctx).employeeDao()
                    )
                val iApiRest = getApiRestInstance()
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        iApiRest, Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                val catalogsRepository1: CatalogsRepository
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository1 = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                // Constructor order is catalogs, auth, partners, which differs from the order in
                // which they were built above.
                PasswordRecoveryViewModel(
                    catalogsRepository1,
                    authRepository,
                    partnersRepository1
                ) as T
            }
            // getApiRestInstance is called twice here, once into iApiRest and once inline for
            // ProfileRepository; both calls return the same cached client.
            modelClass.isAssignableFrom(RequestTerminalViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        iApiRest, Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                val locationRepository1 = LocationRepository(Injector.component.provideLocationApiService())
                val profileRepository = ProfileRepository(
                    getApiRestInstance(),
                    getTransactionsServiceRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )

                RequestTerminalViewModel(
                    partnersRepository1,
                    locationRepository1,
                    profileRepository
                ) as T
            }
            // This is the only branch that assigns the outer partnersRepository. It is one of two
            // branches, with RegisterForm, that use AuthRepositoryDI, which takes its auth service
            // from the component rather than from an ApiRest client.
            modelClass.isAssignableFrom(NewCashDrawerViewModel::class.java) -> {
                partnersRepository = PartnersRepositoryImp(
                    getApiRestInstance(),
                    Injector.component.provideMigrationService(),
                    CoreDatabase.getInstance(ctx).identityDao()
                )
                // The DAO order here is identity then trade, the reverse of AuthRepository's trade
                // then identity.
                val newAuthRepository = AuthRepositoryDI(
                    Injector.component.provideAuthService(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).tradeDao()
                )

                NewCashDrawerViewModel(
                    partnersRepository,
                    newAuthRepository
                ) as T
            }
            // Needs only partner data; the construction matches the other partner-only branches.
            modelClass.isAssignableFrom(TradeRecoveryViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        iApiRest,
                        Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                TradeRecoveryViewModel(partnersRepository1) as T
            }
            // CashDrawerRepository takes the partners client and the trade, identity, cash-opening
            // and cash-closing DAOs. AuthRepository in this branch is built on getApiRestInstance,
            // not on the auth-endpoint client used by the Login branch.
            modelClass.isAssignableFrom(StartCashDrawerSessionViewModel::class.java) -> {
                cashDrawerRepository = CashDrawerRepository(
                    getApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashOpeningDao(),
                    CoreDatabase.getInstance(ctx).cashClosingDao()
                )
                // Same reflective provideCatalogsApiService lookup as in the Login branch, with
                // the same catch-all failure message.
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                authRepository = AuthRepository(
                    getApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                inOutConceptsRepository = InOutConceptsRepository(
                    Injector.component.provideInOutConceptsApiService(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashFlowConceptDao()
                )

                // Constructor order is catalogs, cash drawer, auth, in/out concepts.
                StartCashDrawerSessionViewModel(
                    catalogsRepository,
                    cashDrawerRepository,
                    authRepository,
                    inOutConceptsRepository
                ) as T
            }
            // Unlike the start-of-session branch, authentication here comes from the component's
            // provideAuthRepository() rather than from a locally built AuthRepository.
            modelClass.isAssignableFrom(EndCashDrawerSessionViewModel::class.java) -> {
                cashDrawerRepository = CashDrawerRepository(
                    getApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashOpeningDao(),
                    CoreDatabase.getInstance(ctx).cashClosingDao()
                )
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                inOutConceptsRepository = InOutConceptsRepository(
                    Injector.component.provideInOutConceptsApiService(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashFlowConceptDao()
                )
                // Taken from the component as is. Its type is whatever provideAuthRepository
                // declares, and it is passed as the last constructor argument.
                val admonAuthRepository = Injector.component.provideAuthRepository()

                EndCashDrawerSessionViewModel(
                    catalogsRepository,
                    cashDrawerRepository,
                    inOutConceptsRepository,
                    admonAuthRepository
                ) as T
            }
            // Builds the same three repositories, in the same order, as the
            // NewCashDrawerSecurityCode branch below.
            modelClass.isAssignableFrom(RecoverTradeSecurityCodeViewModel::class.java) -> {
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        getApiRestInstance(),
                        Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                val productsRepository1 = ProductsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).catalogsDao(),
                    Injector.component.provideProductsService()
                )
                // Customer data combines the customer DAO with the component's customer API
                // service.
                val customerRepository = CustomerRepository(
                    CoreDatabase.getInstance(ctx).customerDao(),
                    Injector.component.provideCustomerApiService()
                )

                RecoverTradeSecurityCodeViewModel(
                    partnersRepository1,
                    productsRepository1,
                    customerRepository
                ) as T
            }
            // Construction is identical to the RecoverTradeSecurityCode branch above. Only the
            // ViewModel class differs.
            modelClass.isAssignableFrom(NewCashDrawerSecurityCodeViewModel::class.java) -> {
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        getApiRestInstance(),
                        Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                val productsRepository1 = ProductsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).catalogsDao(),
                    Injector.component.provideProductsService()
                )
                val customerRepository = CustomerRepository(
                    CoreDatabase.getInstance(ctx).customerDao(),
                    Injector.component.provideCustomerApiService()
                )

                NewCashDrawerSecurityCodeViewModel(
                    partnersRepository1,
                    productsRepository1,
                    customerRepository
                ) as T
            }
            // This is the heaviest branch. Five repositories are built locally, and five more plus
            // the catalogs service are resolved reflectively by name. provideSalesRepository,
            // provideCashDrawerRepository, provideAuthRepository, provideMultimediaRepository and
            // provideNotificationRepository must each exist as public no-argument methods on the
            // component, or this ViewModel cannot be created.
            modelClass.isAssignableFrom(ProductsListViewModel::class.java) -> {
                productsRepository = ProductsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).catalogsDao(),
                    Injector.component.provideProductsService()
                )
                // PromotionsRepository takes the trade DAO, the promotion DAO and the component's
                // promotions API service. The Promotions branch builds it the same way.
                promotionsRepository = PromotionsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).promotionDao(),
                    Injector.component.providePromotionsApiService()
                )
                // Declared as a branch-local val instead of assigning the outer orHVARRepository;
                // the outer one is neither assigned nor read on this path.
                val orderHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )
                locationRepository = LocationRepository(Injector.component.provideLocationApiService())
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                // Here the looked-up name is provideSalesRepository. The PhoneServices branch
                // calls that same method directly as Injector.component.provideSalesRepository(),
                // so both routes reach the same provider.
                val salesProvideName = "provide" + SalesRepository::class.java.simpleName
                salesRepository = try {
                    Injector.component.javaClass.getMethod(salesProvideName)
                        .invoke(Injector.component) as SalesRepository
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $salesProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                // The name is provideCashDrawerRepository. Its result must be a
                // CashDrawerRepository; otherwise the ClassCastException is caught and reported
                // with the not-found message.
                val cashDrawerProvideName = "provide" + CashDrawerRepository::class.java.simpleName
                cashDrawerRepository = try {
                    Injector.component.javaClass.getMethod(cashDrawerProvideName)
                        .invoke(Injector.component) as CashDrawerRepository
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $cashDrawerProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                // The name is provideAuthRepository, which the EndCashDrawerSession and Promotions
                // branches call directly. The cast here requires its result to be an
                // AuthRepository.
                val authProvideName = "provide" + AuthRepository::class.java.simpleName
                authRepository = try {
                    Injector.component.javaClass.getMethod(authProvideName)
                        .invoke(Injector.component) as AuthRepository
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $authProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                // The HomePage and VideoHomepage branches build MultimediaRepository themselves
                // from provideMultimediaApiService(), while this branch takes the component's
                // repository.
                val multimediaProvideName = "provide" + MultimediaRepository::class.java.simpleName
                multimediaRepository = try {
                    Injector.component.javaClass.getMethod(multimediaProvideName)
                        .invoke(Injector.component) as MultimediaRepository
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $multimediaProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                // The name comes from the class's simple name, so the method must be
                // provideNotificationRepository, in the singular, even though the local is called
                // notificationsRepository.
                val notificationProvideName = "provide" + NotificationRepository::class.java.simpleName
                notificationsRepository = try {
                    Injector.component.javaClass.getMethod(notificationProvideName)
                        .invoke(Injector.component) as NotificationRepository
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $notificationProvideName was found! is it already declared in the AppComponent?"
                    )
                }

                // Ten constructor arguments. Their order here does not follow the order in which
                // they were built, so match it against ProductsListViewModel's parameters when
                // changing either.
                ProductsListViewModel(
                    productsRepository,
                    salesRepository,
                    orderHVARRepository,
                    cashDrawerRepository,
                    authRepository,
                    multimediaRepository,
                    promotionsRepository,
                    locationRepository,
                    catalogsRepository,
                    notificationsRepository
                ) as T
            }
            // The single dependency comes straight from the component.
            modelClass.isAssignableFrom(MikrotikConfigurationViewModel::class.java) -> {
                MikrotikConfigurationViewModel(Injector.component.provideMikrotikRepository()) as T
            }
            // VisitsRepositoryImp takes two component services, visits and check-in, plus the
            // trade DAO.
            modelClass.isAssignableFrom(VisitsListViewModel::class.java) -> {
                val visitsRepository = VisitsRepositoryImp(
                    Injector.component.provideVisitsService(),
                    Injector.component.provideCheckInService(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                )
                VisitsListViewModel(visitsRepository) as T
            }
            // The ViewModel has no dependencies and is constructed directly.
            modelClass.isAssignableFrom(SalesFragmentViewModel::class.java) -> {
                SalesFragmentViewModel() as T
            }
            // The ViewModel has no dependencies and is constructed directly.
            modelClass.isAssignableFrom(SalesListFragmentViewModel::class.java) -> {
                SalesListFragmentViewModel() as T
            }
            // Assigns the outer productsRepository and notificationsRepository, but declares its
            // own authRepository and orderHVARRepository below.
            modelClass.isAssignableFrom(SearchFragmentViewModel::class.java) -> {
                productsRepository = ProductsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).catalogsDao(),
                    Injector.component.provideProductsService()
                )
                // NotificationRepository pairs the notification DAO with the component's
                // notifications service. Administration, HomePage, VideoHomepage and HVARReceiver
                // build it the same way.
                notificationsRepository = NotificationRepository(
                    CoreDatabase.getInstance(ctx).notificationDao(),
                    Injector.component.provideNotificationsService()
                )
                // This val shadows the outer authRepository for the rest of the branch. The outer
                // one stays unassigned, which compiles because it is never read here.
                val authRepository = AuthRepository(
                    getApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                val orderHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )
                SearchFragmentViewModel(
                    productsRepository,
                    authRepository,
                    notificationsRepository,
                    orderHVARRepository
                ) as T
            }
            // HomePage takes twelve repositories. iApiRest serves AuthRepository, while
            // OrderHVARRepository calls getApiRestInstance again and receives the same cached
            // client.
            modelClass.isAssignableFrom(HomePageViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                productsRepository = ProductsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).catalogsDao(),
                    Injector.component.provideProductsService()
                )
                authRepository = AuthRepository(
                    iApiRest,
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                notificationsRepository = NotificationRepository(
                    CoreDatabase.getInstance(ctx).notificationDao(),
                    Injector.component.provideNotificationsService()
                )
                multimediaRepository =
                    MultimediaRepository(Injector.component.provideMultimediaApiService())
                val reportsRepository = ReportsRepository(Injector.component.provideReportsApiService())
                // FondeoRepository needs only the identity DAO. The Fondeo and VideoHomepage
                // branches build it the same way.
                val fondeoRepository = FondeoRepository(CoreDatabase.getInstance(ctx).identityDao())
                val orderHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )
                // MobileRepository pairs the component's mobile API service with the trade DAO, as
                // in the GenericServices branch.
                val mobileRepository = MobileRepository(
                    Injector.component.provideMobileApiService(), CoreDatabase.getInstance(ctx).tradeDao()
                )
                locationRepository = LocationRepository(Injector.component.provideLocationApiService())
                // CommercialOffersRepository wraps only the component's commercial offer API
                // service. PhoneServices builds it the same way.
                commercialOffersRepository = CommercialOffersRepository(
                    Injector.component.provideCommercialOfferApiService()
                )
                configurationRepository = ConfigurationRepository(
                    getConfigurationsApiRestInstance(), CoreDatabase.getInstance(ctx).configsDao()
                )
                val catalogsProvideName = "provide" + CatalogsApiService::class.java.simpleName
                val catalogsApiService = try {
                    Injector.component.javaClass.getMethod(catalogsProvideName)
                        .invoke(Injector.component) as CatalogsApiService
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $catalogsProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                val cashFlowTypeDao = CoreDatabase.getInstance(ctx).cashFlowTypeDao()
                catalogsRepository = CatalogsRepository(catalogsApiService, cashFlowTypeDao)
                // Constructor order is fondeo, products, auth, multimedia, reports, notifications,
                // HVAR orders, mobile, location, commercial offers, configuration, catalogs.
                HomePageViewModel(
                    fondeoRepository,
                    productsRepository,
                    authRepository,
                    multimediaRepository,
                    reportsRepository,
                    notificationsRepository,
                    orderHVARRepository,
                    mobileRepository,
                    locationRepository,
                    commercialOffersRepository,
                    configurationRepository,
                    catalogsRepository
                ) as T
            }
            // Repeats the HomePage construction for fondeo, products, auth, multimedia and
            // notifications, and leaves out the other seven.
            modelClass.isAssignableFrom(VideoHomepageViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                productsRepository = ProductsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).catalogsDao(),
                    Injector.component.provideProductsService()
                )
                authRepository = AuthRepository(
                    iApiRest,
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                notificationsRepository = NotificationRepository(
                    CoreDatabase.getInstance(ctx).notificationDao(),
                    Injector.component.provideNotificationsService()
                )
                multimediaRepository =
                    MultimediaRepository(Injector.component.provideMultimediaApiService())
                val fondeoRepository = FondeoRepository(CoreDatabase.getInstance(ctx).identityDao())
                VideoHomepageViewModel(
                    fondeoRepository,
                    productsRepository,
                    authRepository,
                    multimediaRepository,
                    notificationsRepository
                ) as T
            }
            // ServiceRepository combines the component's service API with the trade DAO and the
            // component's own provideApiRest(), not the cached getApiRestInstance client. The
            // other three constructor arguments come straight from the component.
            modelClass.isAssignableFrom(HomeServicesViewModel::class.java) -> {
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )
                HomeServicesViewModel(
                    serviceRepository,
                    Injector.component.provideStoreRepository(),
                    Injector.component.provideMikrotikRepository(),
                    Injector.component.provideAutoFondeoRepository()
                ) as T
            }
            // Needs only the service repository, built as in HomeServices.
            modelClass.isAssignableFrom(ServiceCompanyViewModel::class.java) -> {
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )
                ServiceCompanyViewModel(serviceRepository) as T
            }
            // Eleven constructor arguments mix local constructions with component providers. Auth
            // here is built on the auth-endpoint client.
            modelClass.isAssignableFrom(PhoneServicesViewModel::class.java) -> {
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )
                val customerRepository = CustomerRepository(
                    CoreDatabase.getInstance(ctx).customerDao(),
                    Injector.component.provideCustomerApiService()
                )
                // InventoryRepository is built from the product and identity DAOs only, with no
                // network service.
                val inventoryRepository = InventoryRepository(
                    CoreDatabase.getInstance(ctx).productDao(),
                    CoreDatabase.getInstance(ctx).identityDao()
                )
                commercialOffersRepository = CommercialOffersRepository(
                    Injector.component.provideCommercialOfferApiService()
                )
                val iApiRest = getAuthApiRestInstance()
                authRepository = AuthRepository(
                    iApiRest,
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                PhoneServicesViewModel(
                    serviceRepository,
                    Injector.component.provideStoreRepository(),
                    Injector.component.provideTransactionsRepository(),
                    customerRepository,
                    inventoryRepository,
                    Injector.component.provideSalesRepository(),
                    Injector.component.provideConfigurationRepository(),
                    Injector.component.providePromotionsProductsRepository(),
                    commercialOffersRepository,
                    authRepository,
                    Injector.component.provideAutoFondeoRepository()
                ) as T
            }
            // Needs only the identity-backed FondeoRepository.
            modelClass.isAssignableFrom(FondeoViewModel::class.java) -> {
                val fondeoRepository = FondeoRepository(CoreDatabase.getInstance(ctx).identityDao())
                FondeoViewModel(fondeoRepository) as T
            }
            // Needs only the service repository, built as in HomeServices.
            modelClass.isAssignableFrom(InsuranceViewModel::class.java) -> {
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )
                InsuranceViewModel(serviceRepository) as T
            }
            // Uses the same single-dependency wiring as the Insurance branch.
            modelClass.isAssignableFrom(InsuranceDetailViewModel::class.java) -> {
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )
                InsuranceDetailViewModel(serviceRepository) as T
            }
            // OnBoardingRepository takes no arguments.
            modelClass.isAssignableFrom(OnBoardingViewModel::class.java) -> {
                val onBoardingRepository = OnBoardingRepository()
                OnBoardingViewModel(onBoardingRepository) as T
            }
            // Registration combines location, a RegisterRepository and the DI-based auth
            // repository.
            modelClass.isAssignableFrom(RegisterFormViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val locationRepository1 = LocationRepository(Injector.component.provideLocationApiService())
                // RegisterRepository takes the trade DAO followed by the partners client.
                val registerRepository = RegisterRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    iApiRest
                )
                // Same AuthRepositoryDI construction as in the NewCashDrawer branch, again with
                // identity before trade.
                val newAuthRepository = AuthRepositoryDI(
                    Injector.component.provideAuthService(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).tradeDao()
                )
                RegisterFormViewModel(
                    locationRepository1,
                    registerRepository,
                    newAuthRepository
                ) as T
            }
            // A locally built MobileRepository is paired with the component's ServiceRepository,
            // rather than one constructed here as other branches do.
            modelClass.isAssignableFrom(GenericServicesViewModel::class.java) -> {
                val mobileRepository = MobileRepository(
                    Injector.component.provideMobileApiService(), CoreDatabase.getInstance(ctx).tradeDao()
                )
                GenericServicesViewModel(mobileRepository, Injector.component.provideServiceRepository()) as T

            }
            // Auth uses the auth-endpoint client. The cash drawer repository is resolved
            // reflectively through provideCashDrawerRepository, as in ProductsList, instead of
            // being constructed.
            modelClass.isAssignableFrom(FondeoInfoViewModel::class.java) -> {
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )
                authRepository = AuthRepository(
                    getAuthApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                // Resolves provideCashDrawerRepository by name. Any lookup, invocation or cast
                // failure becomes the RuntimeException below.
                val cashDrawerProvideName = "provide" + CashDrawerRepository::class.java.simpleName
                cashDrawerRepository = try {
                    Injector.component.javaClass.getMethod(cashDrawerProvideName)
                        .invoke(Injector.component) as CashDrawerRepository
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $cashDrawerProvideName was found! is it already declared in the AppComponent?"
                    )
                }
                // Taken directly from the component and passed last.
                val transactionsRepository = Injector.component.provideTransactionsRepository()

                FondeoInfoViewModel(
                    serviceRepository,
                    cashDrawerRepository,
                    authRepository,
                    transactionsRepository
                ) as T
            }
            // The cash drawer repository uses the partners client, while auth uses the
            // auth-endpoint client.
            modelClass.isAssignableFrom(AdministrationViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                cashDrawerRepository = CashDrawerRepository(
                    iApiRest,
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashOpeningDao(),
                    CoreDatabase.getInstance(ctx).cashClosingDao()
                )
                authRepository = AuthRepository(
                    getAuthApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                notificationsRepository = NotificationRepository(
                    CoreDatabase.getInstance(ctx).notificationDao(),
                    Injector.component.provideNotificationsService()
                )

                AdministrationViewModel(
                    cashDrawerRepository,
                    authRepository,
                    notificationsRepository
                ) as T
            }
            // iApiRest feeds AuthRepository, and cRest is the cached configuration client for
            // ConfigurationRepository.
            modelClass.isAssignableFrom(AddressRegisterViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val cRest = getConfigurationsApiRestInstance()
                orHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )
                authRepository = AuthRepository(
                    iApiRest,
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                configurationRepository = ConfigurationRepository(
                    cRest,
                    CoreDatabase.getInstance(ctx).configsDao()
                )
                locationRepository = LocationRepository(Injector.component.provideLocationApiService())
                // Looks up provideStoreRepository, the same provider that several other branches
                // call directly as Injector.component.provideStoreRepository().
                val storeProvideName = "provide" + StoreRepository::class.java.simpleName
                val storeRepository = try {
                    Injector.component.javaClass.getMethod(storeProvideName)
                        .invoke(Injector.component) as StoreRepository
                } catch (e: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $storeProvideName was found! is it already declared in the AppComponent?"
                    )
                }

                // The trailing comma after the last argument is allowed by Kotlin and has no
                // effect.
                AddressRegisterViewModel(
                    orHVARRepository,
                    storeRepository,
                    authRepository,
                    configurationRepository,
                    locationRepository,
                ) as T
            }
            // Builds order, cash drawer, profile and notification repositories with the same
            // constructions used elsewhere in create.
            modelClass.isAssignableFrom(HVARReceiverOrderDialogViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                orHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )
                cashDrawerRepository = CashDrawerRepository(
                    iApiRest,
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashOpeningDao(),
                    CoreDatabase.getInstance(ctx).cashClosingDao()
                )
                val profileRepository = ProfileRepository(
                    getApiRestInstance(),
                    getTransactionsServiceRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                notificationsRepository = NotificationRepository(
                    CoreDatabase.getInstance(ctx).notificationDao(),
                    Injector.component.provideNotificationsService()
                )
                HVARReceiverOrderDialogViewModel(
                    orHVARRepository,
                    cashDrawerRepository,
                    profileRepository,
                    notificationsRepository
                ) as T
            }
            // The profile repository takes the two cached clients fetched at the top of this
            // branch.
            modelClass.isAssignableFrom(HVARHistoricalViewModel::class.java) -> {
                val iApiRest = getApiRestInstance()
                val transactionsApiRest = getTransactionsServiceRestInstance()
                orHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )
                val profileRepository = ProfileRepository(
                    iApiRest,
                    transactionsApiRest,
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                HVARHistoricalViewModel(orHVARRepository, profileRepository) as T
            }
            // Auth comes from the component, as in the EndCashDrawerSession branch.
            modelClass.isAssignableFrom(PromotionsViewModel::class.java) -> {
                promotionsRepository = PromotionsRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).promotionDao(),
                    Injector.component.providePromotionsApiService()
                )
                PromotionsViewModel(
                    promotionsRepository,
                    Injector.component.provideAuthRepository()
                ) as T
            }
            // Needs only the HVAR order repository, built with the standard argument order.
            modelClass.isAssignableFrom(HVAROrderProductListViewModel::class.java) -> {
                val orderHVARRepository = OrderHVARRepository(
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    Injector.component.provideHVAROrderService(),
                    CoreDatabase.getInstance(ctx).orderHVARTransactionDao(),
                    getApiRestInstance()
                )
                HVAROrderProductListViewModel(orderHVARRepository) as T
            }
            // The transactions repository comes from the component. Cash drawer and auth are built
            // locally.
            modelClass.isAssignableFrom(FundingMenuViewModel::class.java) -> {
                authRepository = AuthRepository(
                    getAuthApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                cashDrawerRepository = CashDrawerRepository(
                    getApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashOpeningDao(),
                    CoreDatabase.getInstance(ctx).cashClosingDao()
                )

                FundingMenuViewModel(
                    Injector.component.provideTransactionsRepository(),
                    cashDrawerRepository,
                    authRepository
                ) as T
            }
            // The single dependency comes straight from the component.
            modelClass.isAssignableFrom(GenericPopupMenuViewModel::class.java) -> {
                GenericPopupMenuViewModel(
                    Injector.component.provideStoreRepository()
                ) as T
            }
            // Both dependencies come straight from the component.
            modelClass.isAssignableFrom(SuppliersViewModel::class.java) -> {
                SuppliersViewModel(
                    Injector.component.provideProductsRepository(),
                    Injector.component.provideReportsRepository()
                ) as T
            }
            // FavoritesServicesRepository is built from its DAO alone. The service repository is
            // built as in HomeServices.
            modelClass.isAssignableFrom(FavoriteServicesViewModel::class.java) -> {
                val favoritesServicesRepository =
                    FavoritesServicesRepository(CoreDatabase.getInstance(ctx).favoriteServicesDao())
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )
                FavoriteServicesViewModel(
                    favoritesServicesRepository,
                    serviceRepository
                ) as T
            }
            // AutoFondeoRepository pairs the component's funding API services with the trade DAO.
            modelClass.isAssignableFrom(AutoFondeoViewModel::class.java) -> {
                val autoFondeoRepository = AutoFondeoRepository(
                    Injector.component.provideFundingApiServices(), CoreDatabase.getInstance(ctx).tradeDao()
                )

                // The raw cached TransactionsService is passed to the ViewModel itself rather than
                // through a repository.
                val transactionsApiRest = getTransactionsServiceRestInstance()
                val serviceRepository = ServiceRepository(
                    Injector.component.provideServiceAPI(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    Injector.component.provideApiRest()
                )

                val reportsRepository = ReportsRepository(Injector.component.provideReportsApiService())

                AutoFondeoViewModel(
                    autoFondeoRepository,
                    transactionsApiRest,
                    serviceRepository,
                    reportsRepository,
                    Injector.component.provideAccountsFundingRepository()
                ) as T
            }
            // Needs only the AutoFondeoRepository, built as in the AutoFondeo branch.
            modelClass.isAssignableFrom(WalletConfigurationViewModel::class.java) -> {
                val autoFondeoRepository = AutoFondeoRepository(
                    Injector.component.provideFundingApiServices(), CoreDatabase.getInstance(ctx).tradeDao()
                )
                WalletConfigurationViewModel(autoFondeoRepository) as T
            }
            // These locals shadow the outer authRepository and inOutConceptsRepository, which stay
            // unassigned on this path.
            modelClass.isAssignableFrom(CreditClientsViewModel::class.java) -> {
                val partnersRepository1 =
                    PartnersRepositoryImp(
                        getApiRestInstance(),
                        Injector.component.provideMigrationService(),
                        CoreDatabase.getInstance(ctx).identityDao()
                    )
                val authRepository = AuthRepository(
                    getAuthApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )

                val inOutConceptsRepository = InOutConceptsRepository(
                    Injector.component.provideInOutConceptsApiService(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).cashFlowConceptDao()
                )

                val reportsRepository =
                    ReportsRepository(Injector.component.provideReportsApiService())

                CreditClientsViewModel(
                    partnersRepository1,
                    Injector.component.provideStoreRepository(),
                    authRepository,
                    inOutConceptsRepository,
                    Injector.component.provideTransactionsRepository(),
                    reportsRepository,
                    Injector.component.provideCreditClientRepository()
                ) as T
            }
            // Despite its name, restRepository is a LocationRepository built as in the other
            // branches.
            modelClass.isAssignableFrom(CountrySelectionViewModel::class.java) -> {
                val restRepository = LocationRepository(Injector.component.provideLocationApiService())
                CountrySelectionViewModel(restRepository) as T
            }
            // Both locals shadow the outer vals of the same names. Auth uses the auth-endpoint
            // client.
            modelClass.isAssignableFrom(VideoTutorialesViewModel::class.java) -> {
                val multimediaRepository = MultimediaRepository(Injector.component.provideMultimediaApiService())
                val authRepository = AuthRepository(
                    getAuthApiRestInstance(),
                    CoreDatabase.getInstance(ctx).tradeDao(),
                    CoreDatabase.getInstance(ctx).identityDao(),
                    CoreDatabase.getInstance(ctx).employeeDao()
                )
                VideoTutorialesViewModel(multimediaRepository, authRepository) as T
            }

            // SalesReportRepository pairs the component's reports API service with the trade DAO.
            modelClass.isAssignableFrom(MovementsPosReportViewModel::class.java) -> {
                val salesReportRepository = SalesReportRepository(
                    Injector.component.provideReportsApiService(),
                    CoreDatabase.getInstance(ctx).tradeDao()
                )
                MovementsPosReportViewModel(salesReportRepository) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.toString()}")
        }

    }

    /**
     * Returns a DAO for a requested class. ProductDao is the only class handled, taken from
     * CoreDatabase.getInstance(ctx).productDao(); any other class throws IllegalArgumentException.
     * Because the test is isAssignableFrom, a supertype also matches, so asking for
     * Any::class.java would return the product DAO.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> provideDataSource(sourceClass: Class<T>): T {
        return when {
            sourceClass.isAssignableFrom(ProductDao::class.java) -> {
                CoreDatabase.getInstance(ctx).productDao() as T
            }
            else -> throw IllegalArgumentException("Unknown DataSource class: ${sourceClass.toString()}")
        }
    }

}
