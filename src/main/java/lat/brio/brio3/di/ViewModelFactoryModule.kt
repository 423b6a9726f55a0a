/*
 * Builds ViewModel factory objects and exposes each one to Dagger as a singleton-scoped binding
 * keyed by its Factory type. The methods take no parameters, so Dagger sees no dependencies here.
 * Each method instead pulls its repositories from Injector.component when Dagger first calls it,
 * so that component must already be usable by then. Repositories arrive in two ways: a direct call
 * such as provideCashDrawerRepository(), which the compiler checks, or a reflective lookup of a
 * public no-argument method named "provide" plus the repository's simple class name, which is
 * checked only at run time.
 */
package lat.brio.brio3.di

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import lat.brio.brio3.data.local.room.CoreDatabase
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.EmployeeRepository
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.MobileRepository
import lat.brio.brio3.data.repository.MultimediaRepository
import lat.brio.brio3.data.repository.NotificationRepository
import lat.brio.brio3.data.repository.OnBoardingRepository
import lat.brio.brio3.data.repository.OrderHVARRepository
import lat.brio.brio3.data.repository.ProductsRepository
import lat.brio.brio3.data.repository.ProfileRepository
import lat.brio.brio3.data.repository.RegisterRepository
import lat.brio.brio3.data.repository.ReportsRepository
import lat.brio.brio3.data.repository.SalesRepository
import lat.brio.brio3.data.repository.ServiceRepository
import lat.brio.brio3.data.repository.TransactionsRepository
import lat.brio.brio3.data.repository.VisitsRepository
import lat.brio.brio3.module.admon.AdministrationViewModel
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowInputDialogViewModel
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel
import lat.brio.brio3.module.employee.viewmodel.ChangeQuestionSecretDialogViewModel
import lat.brio.brio3.module.employee.viewmodel.EmployeeListViewModel
import lat.brio.brio3.module.employee.viewmodel.EmployeeViewModel
import lat.brio.brio3.module.fundingManager.viewmodel.AccountFundingViewModel
import lat.brio.brio3.module.fundingManager.viewmodel.FundingManagerViewModel
import lat.brio.brio3.module.fundingManager.viewmodel.FundingRetirementInputDialogViewModel
import lat.brio.brio3.module.genericServices.GenericServicesViewModel
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryDetailDialogViewModel
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryViewModel
import lat.brio.brio3.module.historicalinventory.viewmodel.ResumeHistoricalInventoryDetailDialogViewModel
import lat.brio.brio3.module.home.HomeViewModel
import lat.brio.brio3.module.home.ProductsListViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel
import lat.brio.brio3.module.messages.MessagesErrorViewModel
import lat.brio.brio3.module.mibrio.MiBrioViewModel
import lat.brio.brio3.module.onboarding.OnBoardingViewModel
import lat.brio.brio3.module.products.ProductViewModel
import lat.brio.brio3.module.profile.ProfileViewModel
import lat.brio.brio3.module.rate.viewmodel.RateViewModel
import lat.brio.brio3.module.register.RegisterFormViewModel
import lat.brio.brio3.module.salesreport.SalesReportViewModel
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.dialog.BankViewModel
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel
import lat.brio.brio3.module.transaction.TransactionViewModel
import lat.brio.brio3.module.visits.VisitsListViewModel
import lat.brio.brio3.widget.poppup.CashDrawerPopupViewModel

@Module
class ViewModelFactoryModule {

    /**
     * Builds the transaction factory around a single repository that is found by reflection.
     */
    @Provides
    @Singleton
    fun provideTransactionViewModelFactory(): TransactionViewModel.Factory {
        // The name comes from the class rather than a literal, so TransactionsRepository gives
        // "provideTransactionsRepository". Renaming the repository class changes the name that is
        // looked up. The compiler does not catch the resulting mismatch, which only shows when
        // this method runs.
        val repositoryMethodName = "provide${TransactionsRepository::class.java.simpleName}"
        // The val is declared without a value. Kotlin accepts the single assignment inside try
        // because the catch branch always throws, so the val is definitely assigned before it is
        // used below.
        val repository: TransactionsRepository

        // getMethod finds only public methods, here one with no parameters, including inherited
        // ones. invoke calls it on the component instance itself, and the result is then cast to
        // the expected repository type.
        try {
            repository = Injector.component.javaClass
                .getMethod(repositoryMethodName)
                .invoke(Injector.component) as TransactionsRepository
        } catch (t: Throwable) {
            // Every Throwable from the lookup, the invocation or the cast lands here. A missing
            // method, an exception thrown inside the provider and a return value of the wrong type
            // therefore all produce this one message.
            throw RuntimeException(
                "No provide function with the name $repositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return TransactionViewModel.Factory(repository)
    }

    /**
     * Gathers ten repositories and passes them positionally to the Factory. Products, sales, auth
     * and multimedia are looked up reflectively, and the other six come from direct component
     * calls. The steps run top to bottom, so the first failed reflective lookup aborts the method
     * before any later repository is requested.
     */
    @Provides
    @Singleton
    fun provideProductsListViewModelFactory(): ProductsListViewModel.Factory {
        // Resolves to "provideProductsRepository", the same lookup done by the home and product
        // factories.
        val productsRepositoryMethodName = "provide${ProductsRepository::class.java.simpleName}"
        val productsRepository: ProductsRepository

        try {
            productsRepository = Injector.component.javaClass
                .getMethod(productsRepositoryMethodName)
                .invoke(Injector.component) as ProductsRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $productsRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Same pattern for "provideSalesRepository". If it fails, the products repository already
        // fetched is dropped along with the exception.
        val salesRepositoryMethodName = "provide${SalesRepository::class.java.simpleName}"
        val salesRepository: SalesRepository

        try {
            salesRepository = Injector.component.javaClass
                .getMethod(salesRepositoryMethodName)
                .invoke(Injector.component) as SalesRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $salesRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // A direct call like this fails at compile time if the component lacks the method, unlike
        // the reflective lookups around it.
        val orderHVARProductsRepository = Injector.component.provideOrderHVARProductsRepository()

        val cashDrawerRepository = Injector.component.provideCashDrawerRepository()

        // Uses AuthRepository, not AuthRepositoryDI as the home and register factories do, so the
        // lookup is "provideAuthRepository".
        val authRepositoryMethodName = "provide${AuthRepository::class.java.simpleName}"
        val authRepository: AuthRepository

        try {
            authRepository = Injector.component.javaClass
                .getMethod(authRepositoryMethodName)
                .invoke(Injector.component) as AuthRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $authRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideMultimediaRepository". This factory is the only place in this module
        // that asks for it.
        val multimediaRepositoryMethodName = "provide${MultimediaRepository::class.java.simpleName}"
        val multimediaRepository: MultimediaRepository

        try {
            multimediaRepository = Injector.component.javaClass
                .getMethod(multimediaRepositoryMethodName)
                .invoke(Injector.component) as MultimediaRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $multimediaRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // The variable is named for promotions, but the value comes from
        // providePromotionsProductsRepository.
        val promotionsRepository = Injector.component.providePromotionsProductsRepository()

        val locationRepository = Injector.component.provideLocationRepository()

        val catalogsRepository =
            Injector.component.provideCatalogsRepository()

        val notificationRepository =
            Injector.component.provideNotificationRepository()

        // Arguments are positional. If the order drifts from the constructor, the build fails
        // unless two neighbouring parameters share a type, in which case repositories would be
        // swapped without any error.
        return ProductsListViewModel.Factory(
            productsRepository,
            salesRepository,
            orderHVARProductsRepository,
            cashDrawerRepository,
            authRepository,
            multimediaRepository,
            promotionsRepository,
            locationRepository,
            catalogsRepository,
            notificationRepository
        )
    }

    /**
     * Needs only two repositories, both found reflectively: the products repository and
     * AuthRepositoryDI.
     */
    @Provides
    @Singleton
    fun provideHomeViewModelFactory(): HomeViewModel.Factory {
        val productsRepositoryMethodName = "provide${ProductsRepository::class.java.simpleName}"
        val productsRepository: ProductsRepository

        try {
            productsRepository = Injector.component.javaClass
                .getMethod(productsRepositoryMethodName)
                .invoke(Injector.component) as ProductsRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $productsRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // The variable says auth, but the class used is AuthRepositoryDI, so the looked-up name is
        // "provideAuthRepositoryDI". provideEmployeeRepository calls that same method directly.
        val authRepositoryMethodName = "provide${AuthRepositoryDI::class.java.simpleName}"
        val authRepositoryDI: AuthRepositoryDI

        try {
            authRepositoryDI = Injector.component.javaClass
                .getMethod(authRepositoryMethodName)
                .invoke(Injector.component) as AuthRepositoryDI
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $authRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // The products repository comes first and AuthRepositoryDI second, matching the Factory's
        // positional parameters.
        return HomeViewModel.Factory(
            productsRepository,
            authRepositoryDI
        )
    }

    /**
     * Wraps the service repository from a direct call. The method name mentions the ViewModel, but
     * Dagger binds the returned Factory type.
     */
    @Provides
    @Singleton
    fun provideServiceCompanyViewModel(): ServiceCompanyViewModel.Factory {
        return ServiceCompanyViewModel.Factory(
            Injector.component.provideServiceRepository()
        )
    }

    /**
     * Returns the factory for HistoricalInventoryDetailDialogViewModel, built on the
     * charge-inventory repository. The method name follows that repository, not the ViewModel.
     */
    @Provides
    @Singleton
    fun provideChargeInventoryDetailDialogViewModel(): HistoricalInventoryDetailDialogViewModel.Factory {
        return HistoricalInventoryDetailDialogViewModel.Factory(
            Injector.component.provideChargeInventoryRepository()
        )
    }

    /**
     * Calls the same provideChargeInventoryRepository as the detail-dialog and
     * historical-inventory factories. Whether all three receive one shared instance depends on how
     * the component scopes that repository.
     */
    @Provides
    @Singleton
    fun provideResumeHistoricalInventoryDetailDialogViewModel(): ResumeHistoricalInventoryDetailDialogViewModel.Factory {
        return ResumeHistoricalInventoryDetailDialogViewModel.Factory(
            Injector.component.provideChargeInventoryRepository()
        )
    }

    /**
     * Backed only by the in/out concepts repository, the same provider that CashFlowViewModel and
     * HistoricalInventoryViewModel factories call.
     */
    @Provides
    @Singleton
    fun provideCashFlowInputDialogViewModel(): CashFlowInputDialogViewModel.Factory {
        return CashFlowInputDialogViewModel.Factory(
            Injector.component.provideInOutConceptsRepository()
        )
    }

    /**
     * Combines three direct providers in the order the Factory takes them: accounts funding,
     * profile, then cash drawer.
     */
    @Provides
    @Singleton
    fun provideFundingRetirementInputDialogViewModel(): FundingRetirementInputDialogViewModel.Factory {
        return FundingRetirementInputDialogViewModel.Factory(
            Injector.component.provideAccountsFundingRepository(),
            Injector.component.provideProfileRepository(),
            Injector.component.provideCashDrawerRepository()

            )
    }

    /**
     * The catalogs repository is the only dependency, obtained by direct call. The profile factory
     * reaches the same provider through reflection instead.
     */
    @Provides
    @Singleton
    fun provideChangeQuestionSecretDialogViewModel(): ChangeQuestionSecretDialogViewModel.Factory {
        return ChangeQuestionSecretDialogViewModel.Factory(
            Injector.component.provideCatalogsRepository()
        )
    }

    /**
     * Wraps the messages-error repository. Like the other single-dependency factories, it cannot
     * fail on a reflective lookup.
     */
    @Provides
    @Singleton
    fun provideMessagesErrorViewModel(): MessagesErrorViewModel.Factory {
        return MessagesErrorViewModel.Factory(
            Injector.component.provideMessagesErrorRepository()
        )
    }

    /**
     * Passes the cash drawer, store and auto-fondeo repositories in that order. The store provider
     * is also used by the MiBrio factory.
     */
    @Provides
    @Singleton
    fun provideCashDrawerPopupViewModelFactory(): CashDrawerPopupViewModel.Factory {
        return CashDrawerPopupViewModel.Factory(
            Injector.component.provideCashDrawerRepository(),
            Injector.component.provideStoreRepository(),
            Injector.component.provideAutoFondeoRepository()
        )
    }

    /**
     * Bank factory with one direct dependency. As elsewhere, the method name ends in ViewModel but
     * the bound type is the Factory.
     */
    @Provides
    @Singleton
    fun provideBankViewModel(): BankViewModel.Factory {
        return BankViewModel.Factory(
            Injector.component.provideBankRepository()
        )
    }

    /**
     * Two direct dependencies, concepts first and catalogs second, matching the positional Factory
     * arguments.
     */
    @Provides
    @Singleton
    fun provideCashFlowViewModel(): CashFlowViewModel.Factory {
        return CashFlowViewModel.Factory(
            Injector.component.provideInOutConceptsRepository(),
            Injector.component.provideCatalogsRepository()
        )
    }

    /**
     * Shares provideAccountsFundingRepository with the funding-manager and funding-retirement
     * dialog factories.
     */
    @Provides
    @Singleton
    fun provideAccountFundingViewModel(): AccountFundingViewModel.Factory {
        return AccountFundingViewModel.Factory(Injector.component.provideAccountsFundingRepository())
    }

    /**
     * Takes the same single dependency as the account-funding factory. The two remain separate
     * singleton bindings because their return types differ.
     */
    @Provides
    @Singleton
    fun provideFundingManagerViewModel(): FundingManagerViewModel.Factory {
        return FundingManagerViewModel.Factory(Injector.component.provideAccountsFundingRepository())
    }

    /**
     * Wraps the sales-report repository from a direct call.
     */
    @Provides
    @Singleton
    fun provideSalesReportViewModel(): SalesReportViewModel.Factory {
        return SalesReportViewModel.Factory(Injector.component.provideSalesReportRepository())
    }

    /**
     * Despite its name, this returns HistoricalInventoryViewModel.Factory, built from the
     * charge-inventory and in/out concepts repositories in that order.
     */
    @Provides
    @Singleton
    fun provideChargeInventoryViewModel(): HistoricalInventoryViewModel.Factory {
        return HistoricalInventoryViewModel.Factory(
            Injector.component.provideChargeInventoryRepository(),
            Injector.component.provideInOutConceptsRepository()
        )
    }

    /**
     * Needs only the products repository, fetched reflectively as "provideProductsRepository".
     */
    @Provides
    @Singleton
    fun provideProductViewModelFactory(): ProductViewModel.Factory {
        val productsRepositoryMethodName = "provide${ProductsRepository::class.java.simpleName}"
        val productsRepository: ProductsRepository

        try {
            productsRepository = Injector.component.javaClass
                .getMethod(productsRepositoryMethodName)
                .invoke(Injector.component) as ProductsRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $productsRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return ProductViewModel.Factory(
            productsRepository
        )
    }

    /**
     * All three repositories are looked up reflectively, in the same order they are passed to the
     * Factory. A failure on any one of them aborts the whole factory.
     */
    @Provides
    @Singleton
    fun provideAdministrationViewModelFactory(): AdministrationViewModel.Factory {
        // Resolves to "provideCashDrawerRepository", the method several other factories here call
        // directly. Removing or renaming it would break those calls at compile time but this
        // lookup only at run time.
        val cashDrawerRepositoryMethodName =
            "provide${CashDrawerRepository::class.java.simpleName}"
        val cashDrawerRepository: CashDrawerRepository

        try {
            cashDrawerRepository = Injector.component.javaClass
                .getMethod(cashDrawerRepositoryMethodName)
                .invoke(Injector.component) as CashDrawerRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $cashDrawerRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideAuthRepository", the plain auth repository rather than
        // AuthRepositoryDI.
        val authRepositoryMethodName =
            "provide${AuthRepository::class.java.simpleName}"
        val authRepository: AuthRepository

        try {
            authRepository = Injector.component.javaClass
                .getMethod(authRepositoryMethodName)
                .invoke(Injector.component) as AuthRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $authRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideNotificationRepository", which the products-list and HVAR dialog
        // factories call directly.
        val notificationRepositoryMethodName =
            "provide${NotificationRepository::class.java.simpleName}"
        val notificationRepository: NotificationRepository

        try {
            notificationRepository = Injector.component.javaClass
                .getMethod(notificationRepositoryMethodName)
                .invoke(Injector.component) as NotificationRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $notificationRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return AdministrationViewModel.Factory(
            cashDrawerRepository,
            authRepository,
            notificationRepository
        )
    }

    /**
     * Combines the configuration and store repositories, both from direct calls.
     */
    @Provides
    @Singleton
    fun provideMiBrioViewModelFactory(): MiBrioViewModel.Factory {
        return MiBrioViewModel.Factory(
            Injector.component.provideConfigurationRepository(),
            Injector.component.provideStoreRepository()
        )
    }

    /**
     * Performs four reflective lookups in sequence: profile, employee, catalogs and reports. The
     * Factory receives them in that same order.
     */
    @Provides
    @Singleton
    fun provideProfileViewModelFactory(): ProfileViewModel.Factory {
        // Resolves to "provideProfileRepository", which the HVAR dialog and funding-retirement
        // factories call directly.
        val profileRepositoryMethodName =
            "provide${ProfileRepository::class.java.simpleName}"
        val profileRepository: ProfileRepository

        try {
            profileRepository = Injector.component.javaClass
                .getMethod(profileRepositoryMethodName)
                .invoke(Injector.component) as ProfileRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $profileRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideEmployeeRepository" on the component. That is not the module method
        // of the same name below, which lives in this class and returns a Factory.
        val employeeRepositoryMethodName =
            "provide${EmployeeRepository::class.java.simpleName}"
        val employeeRepository: EmployeeRepository

        try {
            employeeRepository = Injector.component.javaClass
                .getMethod(employeeRepositoryMethodName)
                .invoke(Injector.component) as EmployeeRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $employeeRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideCatalogsRepository".
        val catalogsRepositoryMethodName =
            "provide${CatalogsRepository::class.java.simpleName}"
        val catalogsRepository: CatalogsRepository

        try {
            catalogsRepository = Injector.component.javaClass
                .getMethod(catalogsRepositoryMethodName)
                .invoke(Injector.component) as CatalogsRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $catalogsRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideReportsRepository". This is the only use of the reports repository
        // in this module.
        val reportsRepositoryMethodName =
            "provide${ReportsRepository::class.java.simpleName}"
        val reportsRepository: ReportsRepository

        try {
            reportsRepository = Injector.component.javaClass
                .getMethod(reportsRepositoryMethodName)
                .invoke(Injector.component) as ReportsRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $reportsRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return ProfileViewModel.Factory(
            profileRepository,
            employeeRepository,
            catalogsRepository,
            reportsRepository
        )
    }

    /**
     * Employee-list factory with a single direct dependency.
     */
    @Provides
    @Singleton
    fun provideEmployeeListViewModel(): EmployeeListViewModel.Factory {
        return EmployeeListViewModel.Factory(
            Injector.component.provideEmployeeRepository()
        )
    }

    /**
     * Dagger binds this by its return type, EmployeeViewModel.Factory, whatever the method is
     * called. The seven arguments are evaluated left to right: five direct repositories, then the
     * identity DAO, then an AuthRepository found by reflection. The Factory therefore receives
     * both AuthRepositoryDI and AuthRepository. The DAO step casts Injector.mApp to Context, and
     * the as-cast throws ClassCastException if it is not one.
     */
    @Provides
    @Singleton
    fun provideEmployeeRepository(): EmployeeViewModel.Factory {
        return EmployeeViewModel.Factory(
            Injector.component.provideEmployeeRepository(),
            Injector.component.providePosRoleRepository(),
            Injector.component.provideCatalogsRepository(),
            Injector.component.provideShiftsRepository(),
            Injector.component.provideAuthRepositoryDI(),
            (Injector.mApp as Context).let { CoreDatabase.getInstance(it).identityDao() },
            run {
                // The run block keeps the reflective lookup inline as the last constructor
                // argument. Its final expression, authRepository, is the value passed. If the
                // lookup fails, the six earlier arguments have already been computed.
                val authRepositoryMethodName =
                    "provide${AuthRepository::class.java.simpleName}"
                val authRepository: AuthRepository

                try {
                    authRepository = Injector.component.javaClass
                        .getMethod(authRepositoryMethodName)
                        .invoke(Injector.component) as AuthRepository
                } catch (t: Throwable) {
                    throw RuntimeException(
                        "No provide function with the name $authRepositoryMethodName was found! " +
                                "is it already declared in the AppComponent?"
                    )
                }

                authRepository
            }
        )
    }

    /**
     * Needs only the visits repository, found reflectively.
     */
    @Provides
    @Singleton
    fun provideVisitsViewModel(): VisitsListViewModel.Factory {
        // Resolves to "provideVisitsRepository".
        val visitsRepositoryMethodName =
            "provide${VisitsRepository::class.java.simpleName}"
        val visitsRepository: VisitsRepository

        try {
            visitsRepository = Injector.component.javaClass
                .getMethod(visitsRepositoryMethodName)
                .invoke(Injector.component) as VisitsRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $visitsRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return VisitsListViewModel.Factory(visitsRepository)
    }

    /**
     * Only the order repository is fetched reflectively. Cash drawer, profile and notification
     * then come from direct calls, in the order they are passed to the Factory.
     */
    @Provides
    @Singleton
    fun provideHVARReceiverOrderDialogViewModel(): HVARReceiverOrderDialogViewModel.Factory {
        // Built from OrderHVARRepository, this gives "provideOrderHVARRepository". That is a
        // different method from provideOrderHVARProductsRepository, which the products-list and
        // rate factories call.
        val orderHVARRepositoryMethodName =
            "provide${OrderHVARRepository::class.java.simpleName}"
        val orderHVARRepository: OrderHVARRepository

        try {
            orderHVARRepository = Injector.component.javaClass
                .getMethod(orderHVARRepositoryMethodName)
                .invoke(Injector.component) as OrderHVARRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $orderHVARRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        val cashDrawerRepository = Injector.component.provideCashDrawerRepository()

        val profileRepository = Injector.component.provideProfileRepository()

        val notificationRepository =
            Injector.component.provideNotificationRepository()

        return HVARReceiverOrderDialogViewModel.Factory(
            orderHVARRepository,
            cashDrawerRepository,
            profileRepository,
            notificationRepository
        )
    }

    /**
     * Needs only the onboarding repository, found reflectively as "provideOnBoardingRepository".
     */
    @Provides
    @Singleton
    fun provideOnBoardingViewModelFactory(): OnBoardingViewModel.Factory {
        val onBoardingRepositoryMethodName =
            "provide${OnBoardingRepository::class.java.simpleName}"
        val onBoardingRepository: OnBoardingRepository

        try {
            onBoardingRepository = Injector.component.javaClass
                .getMethod(onBoardingRepositoryMethodName)
                .invoke(Injector.component) as OnBoardingRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $onBoardingRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return OnBoardingViewModel.Factory(
            onBoardingRepository
        )
    }

    /**
     * Looks up the location, register and AuthRepositoryDI repositories reflectively, in that
     * order. The Factory receives them in that order.
     */
    @Provides
    @Singleton
    fun provideRegisterViewModelFactory(): RegisterFormViewModel.Factory {
        // Resolves to "provideLocationRepository", which the products-list factory calls directly.
        val locationRepositoryMethodName =
            "provide${LocationRepository::class.java.simpleName}"
        val locationRepository: LocationRepository

        try {
            locationRepository = Injector.component.javaClass
                .getMethod(locationRepositoryMethodName)
                .invoke(Injector.component) as LocationRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $locationRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideRegisterRepository".
        val registerRepositoryMethodName =
            "provide${RegisterRepository::class.java.simpleName}"
        val registerRepository: RegisterRepository

        try {
            registerRepository = Injector.component.javaClass
                .getMethod(registerRepositoryMethodName)
                .invoke(Injector.component) as RegisterRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $registerRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // As in the home factory, the variable says auth, but the class is AuthRepositoryDI,
        // giving "provideAuthRepositoryDI".
        val authRepositoryMethodName =
            "provide${AuthRepositoryDI::class.java.simpleName}"
        val authRepositoryDI: AuthRepositoryDI

        try {
            authRepositoryDI = Injector.component.javaClass
                .getMethod(authRepositoryMethodName)
                .invoke(Injector.component) as AuthRepositoryDI
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $authRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return RegisterFormViewModel.Factory(
            locationRepository,
            registerRepository,
            authRepositoryDI
        )
    }

    /**
     * Returns GenericServicesViewModel.Factory. It is built from the mobile and service
     * repositories, both found reflectively, with mobile first.
     */
    @Provides
    @Singleton
    fun provideTaeViewModelFactory(): GenericServicesViewModel.Factory {
        val mobileRepositoryMethodName =
            "provide${MobileRepository::class.java.simpleName}"
        val mobileRepository: MobileRepository

        try {
            mobileRepository = Injector.component.javaClass
                .getMethod(mobileRepositoryMethodName)
                .invoke(Injector.component) as MobileRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $mobileRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // Resolves to "provideServiceRepository", the method the service-company and
        // favourite-services factories call directly.
        val serviceRepositoryMethodName =
            "provide${ServiceRepository::class.java.simpleName}"
        val serviceRepository: ServiceRepository

        try {
            serviceRepository = Injector.component.javaClass
                .getMethod(serviceRepositoryMethodName)
                .invoke(Injector.component) as ServiceRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $serviceRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        return GenericServicesViewModel.Factory(
            mobileRepository,
            serviceRepository
        )
    }

    /**
     * Performs three reflective lookups, service, cash drawer and auth, followed by one direct
     * call. The four values are passed to the Factory in that order.
     */
    @Provides
    @Singleton
    fun provideFondeoInfoViewModelFactory(): FondeoInfoViewModel.Factory {
        val serviceRepositoryMethodName =
            "provide${ServiceRepository::class.java.simpleName}"
        val serviceRepository: ServiceRepository

        try {
            serviceRepository = Injector.component.javaClass
                .getMethod(serviceRepositoryMethodName)
                .invoke(Injector.component) as ServiceRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $serviceRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        val cashDrawerRepositoryMethodName =
            "provide${CashDrawerRepository::class.java.simpleName}"
        val cashDrawerRepository: CashDrawerRepository

        try {
            cashDrawerRepository = Injector.component.javaClass
                .getMethod(cashDrawerRepositoryMethodName)
                .invoke(Injector.component) as CashDrawerRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $cashDrawerRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        val authRepositoryMethodName =
            "provide${AuthRepository::class.java.simpleName}"
        val authRepository: AuthRepository

        try {
            authRepository = Injector.component.javaClass
                .getMethod(authRepositoryMethodName)
                .invoke(Injector.component) as AuthRepository
        } catch (t: Throwable) {
            throw RuntimeException(
                "No provide function with the name $authRepositoryMethodName was found! " +
                        "is it already declared in the AppComponent?"
            )
        }

        // This direct call reaches the same provideTransactionsRepository that the reflective
        // lookup in provideTransactionViewModelFactory resolves to.
        val transactionsRepository = Injector.component.provideTransactionsRepository()

        return FondeoInfoViewModel.Factory(
            serviceRepository,
            cashDrawerRepository,
            authRepository,
            transactionsRepository
        )
    }

    /**
     * Combines the HVAR products repository and the partner repository, both from direct calls.
     */
    @Provides
    @Singleton
    fun provideRateDialogViewModel(): RateViewModel.Factory {
        return RateViewModel.Factory(
            Injector.component.provideOrderHVARProductsRepository(),
            Injector.component.providePartnerRepository()
        )
    }

    /**
     * Favourite-services repository first, then the service repository, both from direct calls.
     */
    @Provides
    @Singleton
    fun provideFavoriteServicesViewModelFactory(): FavoriteServicesViewModel.Factory {
        return FavoriteServicesViewModel.Factory(
            Injector.component.provideFavoriteServicesRepository(),
            Injector.component.provideServiceRepository()
        )
    }
}
