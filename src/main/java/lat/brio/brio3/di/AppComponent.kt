/*
 * Declares the Dagger object graph for the app. Dagger generates an implementation of this
 * interface at compile time and wires it from the bindings in the three listed modules plus any
 * @Inject constructors. Two kinds of methods work together. Provision methods return services,
 * repositories and view model factories to code that asks for them directly. The single-argument
 * inject overloads fill the @Inject members of objects created elsewhere. Dagger always builds
 * each dependency before the object that needs it. A type that cannot be resolved, or that is
 * bound twice, stops the build instead of failing at run time.
 */
package lat.brio.brio3.di

import dagger.Component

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
import lat.brio.brio3.data.repository.AccountsFundingRepository
import lat.brio.brio3.data.repository.AuthRepository
import lat.brio.brio3.data.repository.AuthRepositoryDI
import lat.brio.brio3.data.repository.OnBoardingRepository
import lat.brio.brio3.data.repository.AutoFondeoRepository
import lat.brio.brio3.data.repository.BankRepository
import lat.brio.brio3.data.repository.CashDrawerRepository
import lat.brio.brio3.data.repository.CatalogsRepository
import lat.brio.brio3.data.repository.ChargeInventoryRepository
import lat.brio.brio3.data.repository.CommissionSimulatorRepository
import lat.brio.brio3.data.repository.ConfigurationRepository
import lat.brio.brio3.data.repository.CreditClientRepository
import lat.brio.brio3.data.repository.EmployeeRepository
import lat.brio.brio3.data.repository.FavoritesServicesRepository
import lat.brio.brio3.data.repository.InOutConceptsRepository
import lat.brio.brio3.data.repository.LocationRepository
import lat.brio.brio3.data.repository.MessagesErrorRepository
import lat.brio.brio3.data.repository.MikrotikRepositoryImp
import lat.brio.brio3.data.repository.MobileRepository
import lat.brio.brio3.data.repository.MultimediaRepository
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
import lat.brio.brio3.module.NotificationBroadcastReceiver
import lat.brio.brio3.module.access.utils.DownloadWork
import lat.brio.brio3.module.admon.AdministrationActivity
import lat.brio.brio3.module.admon.AdministrationFragment
import lat.brio.brio3.module.admon.AdministrationViewModel
import lat.brio.brio3.module.admonbox.AdmonCashDrawActivity
import lat.brio.brio3.module.admonbox.CashDrawDialog
import lat.brio.brio3.module.bank.BrioCardRechargePaymentFragment
import lat.brio.brio3.module.bank.BuyCardBrioActivity
import lat.brio.brio3.module.bank.BuyCardPaymentFragment
import lat.brio.brio3.module.bank.RechargeCardBrioActivity
import lat.brio.brio3.module.cashflow.CashFlowActivity
import lat.brio.brio3.module.cashflow.CashFlowFragment
import lat.brio.brio3.module.cashflow.dialog.CashFlowInputDialog
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowInputDialogViewModel
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel
import lat.brio.brio3.module.creditclients.CreditClientsActivity
import lat.brio.brio3.module.creditclients.dialog.AddOrEditCreditClientDialog
import lat.brio.brio3.module.creditclients.dialog.SelectClientToBuyCreditDialog
import lat.brio.brio3.module.creditclients.fragments.ClientCreditReportHistoryFragment
import lat.brio.brio3.module.creditclients.fragments.CreditClientsListFragment
import lat.brio.brio3.module.employee.ChangePasswordActivity
import lat.brio.brio3.module.employee.EmployeeActivity
import lat.brio.brio3.module.employee.EmployeeListFragment
import lat.brio.brio3.module.employee.dialog.ChangeQuestionSecretDialog
import lat.brio.brio3.module.employee.viewmodel.ChangeQuestionSecretDialogViewModel
import lat.brio.brio3.module.fundingManager.AccountFundingFragment
import lat.brio.brio3.module.fundingManager.AutofondeoFragment
import lat.brio.brio3.module.fundingManager.FundingHistoryFragment
import lat.brio.brio3.module.fundingManager.FundingManagerActivity
import lat.brio.brio3.module.fundingManager.FundingMenuFragment
import lat.brio.brio3.module.fundingManager.HistoricalAutoFondeoActivity
import lat.brio.brio3.module.fundingManager.HomeFundingFragment
import lat.brio.brio3.module.fundingManager.RequestRecharguesActivity
import lat.brio.brio3.module.fundingManager.dialog.AccountFundingInputDialog
import lat.brio.brio3.module.fundingManager.dialog.FundingRetirementInputDialog
import lat.brio.brio3.module.fundingManager.dialog.NewCardFundingDialog
import lat.brio.brio3.module.fundingManager.viewmodel.FundingRetirementInputDialogViewModel
import lat.brio.brio3.module.genericServices.GenericServicesActivity
import lat.brio.brio3.module.genericServices.GenericServicesViewModel
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryFragment
import lat.brio.brio3.module.historicalinventory.dialog.HistoricalInventoryDetailDialog
import lat.brio.brio3.module.historicalinventory.dialog.ResumeHistoricalInventoryDetailDialog
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryDetailDialogViewModel
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryViewModel
import lat.brio.brio3.module.historicalinventory.viewmodel.ResumeHistoricalInventoryDetailDialogViewModel
import lat.brio.brio3.module.home.BulkProductForSaleViewModel
import lat.brio.brio3.module.home.DetailSaleMobileFragment
import lat.brio.brio3.module.home.HomeActivity
import lat.brio.brio3.module.home.PaymentCompleteMobileFragment
import lat.brio.brio3.module.home.PaymentTotalSaleFragment
import lat.brio.brio3.module.home.ProductsListViewModel
import lat.brio.brio3.module.home.SalesListFragment
import lat.brio.brio3.module.home.ShowDetailSaleActivity
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog
import lat.brio.brio3.module.home.dialog.SearchProductDialog
import lat.brio.brio3.module.homepage.fragment.HomePageFragment
import lat.brio.brio3.module.homepage.viewmodel.VideoHomepageViewModel
import lat.brio.brio3.module.hvar.MyOrderActivity
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARActivity
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARCompleteFragment
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARFragment
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARProductsFragment
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARViewModel
import lat.brio.brio3.module.hvar.dialog.ConfirmHVARCompleteDialog
import lat.brio.brio3.module.hvar.dialog.HVARResumeHistoricalDetailDialog
import lat.brio.brio3.module.hvar.dialog.OrderConfirmHVARDialog
import lat.brio.brio3.module.hvar.fragment.HVARHistoricalFragment
import lat.brio.brio3.module.hvar.fragment.HVARMainViewFragment
import lat.brio.brio3.module.hvar.fragment.HVAROrderProductListFragment
import lat.brio.brio3.module.hvar.fragment.MyOrderFragment
import lat.brio.brio3.module.hvar.sales.SalesHVARFragment
import lat.brio.brio3.module.hvar.sales.SalesHVARListFragment
import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVARMainViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel
import lat.brio.brio3.module.inventory.InventoryFragment
import lat.brio.brio3.module.messages.MessageErrorDialog
import lat.brio.brio3.module.messages.MessagesErrorViewModel
import lat.brio.brio3.module.mibrio.MiBrioFragment
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationActivity
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationFragment
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationViewModel
import lat.brio.brio3.module.notifications.NotificationsActivity
import lat.brio.brio3.module.notifications.NotificationsViewModel
import lat.brio.brio3.module.onboarding.OnBoardingActivity
import lat.brio.brio3.module.onboarding.OnBoardingViewModel
import lat.brio.brio3.module.payment.CardPaymentMobileActivity
import lat.brio.brio3.module.payment.DocumentationTerminalFragment
import lat.brio.brio3.module.payment.FinishRequestTerminalFragment
import lat.brio.brio3.module.payment.InformationTerminalFragment
import lat.brio.brio3.module.payment.PaymentActivity
import lat.brio.brio3.module.payment.PaymentCompleteFragment
import lat.brio.brio3.module.payment.PaymentMethodsFragment
import lat.brio.brio3.module.payment.PaymentProductsFragment
import lat.brio.brio3.module.payment.TerminalRegistrationFragment
import lat.brio.brio3.module.payment.TerminalRequestActivity
import lat.brio.brio3.module.products.EditBulkProductFormFragment
import lat.brio.brio3.module.products.EditUnitProductFormFragment
import lat.brio.brio3.module.products.ProductActivity
import lat.brio.brio3.module.products.ProductViewModel
import lat.brio.brio3.module.profile.ProfileActivity
import lat.brio.brio3.module.profile.ProfileViewModel
import lat.brio.brio3.module.promotions.PromotionsViewModel
import lat.brio.brio3.module.rate.dialog.RateNPSDialog
import lat.brio.brio3.module.rate.dialog.RateOrderNipDialog
import lat.brio.brio3.module.rate.viewmodel.RateViewModel
import lat.brio.brio3.module.reports.accountstatement.AccountStatementActivity
import lat.brio.brio3.module.reports.cashbalance.CashBalanceActivity
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerDayDetailActivity
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerReportActivity
import lat.brio.brio3.module.reports.movementspos.MovementsPosReportActivity
import lat.brio.brio3.module.reports.movementspos.MovementsReportBestSellingActivity
import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsPosReportViewModel
import lat.brio.brio3.module.reports.tickets.TicketsPerOperationActivity
import lat.brio.brio3.module.salesreport.MyProductsFragment
import lat.brio.brio3.module.salesreport.SalesReportFragment
import lat.brio.brio3.module.salesreport.SalesReportViewModel
import lat.brio.brio3.module.service.FavoriteServicesViewModel
import lat.brio.brio3.module.service.HomeServicesFragment
import lat.brio.brio3.module.service.InternetServicePaymentFragment
import lat.brio.brio3.module.service.PaymentServiceFragment
import lat.brio.brio3.module.service.dialog.BankViewModel
import lat.brio.brio3.module.service.dialog.BrioCardDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyBrioDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyDialog
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel
import lat.brio.brio3.module.service.fondeo.FondeoPaymentActivity
import lat.brio.brio3.module.service.fondeo.FondeoPaymentViewModel
import lat.brio.brio3.module.service.fondeo.FondingBalanceInfoActivity
import lat.brio.brio3.module.service.fondeo.fragment.AfiliatesPaynetFragment
import lat.brio.brio3.module.service.fondeo.fragment.FundingBankAztecaFragment
import lat.brio.brio3.module.service.fondeo.fragment.FundingPaynetFragment
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity
import lat.brio.brio3.module.service.generalservices.GeneralServicesPaymentFragment
import lat.brio.brio3.module.service.insurance.InsuranceFragment
import lat.brio.brio3.module.service.insurance.InsurancePaymentFragment
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesActivity
import lat.brio.brio3.module.service.mobiledata.MobileDataRechargePaymentFragment
import lat.brio.brio3.module.service.payment.PaymentServiceActivity
import lat.brio.brio3.module.service.payment.ServicePaymentCompleteFragment
import lat.brio.brio3.module.service.payment.ServicePaymentMethodsFragment
import lat.brio.brio3.module.service.payment.ServiceSonectActivity
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity
import lat.brio.brio3.module.service.transport.TransportPaymentFragment
import lat.brio.brio3.module.service.transport.TransportRechargePaymentFragment
import lat.brio.brio3.module.service.transport.TransportServiceActivity
import lat.brio.brio3.module.service.transport.TransportServiceRechargeFragment
import lat.brio.brio3.module.service.transport.TransportServiceSaleFragment
import lat.brio.brio3.module.service.withdrawcash.WithdrawCashFragment
import lat.brio.brio3.module.simulator.CommissionSimulatorActivity
import lat.brio.brio3.module.splash.SplashActivity
import lat.brio.brio3.module.suppliers.MainSuppliersActivity
import lat.brio.brio3.module.suppliers.SuppliersAdministrationActivity
import lat.brio.brio3.module.suppliers.dialog.ClearProductsListDialog
import lat.brio.brio3.module.suppliers.dialog.DaysSuppliersMobileDialog
import lat.brio.brio3.module.suppliers.fragment.MainDaysSuppliersFragment
import lat.brio.brio3.module.suppliers.fragment.SuppliersProductsFragment
import lat.brio.brio3.module.transaction.TransactionViewModel
import lat.brio.brio3.module.visits.VisitsActivity
import lat.brio.brio3.module.visits.VisitsListViewModel
import lat.brio.brio3.widget.poppup.CashDrawerPopup
import lat.brio.brio3.widget.poppup.CashDrawerPopupViewModel
import lat.brio.brio3.widget.poppup.GenericPopupMenu
import lat.brio.brio3.widget.poppup.GenericPopupMenuViewModel
import lat.brio.hvarcore.data.remote.OrderHVARService

@Singleton
@Component(modules = [ApiRestModule::class, RepositoryModule::class, ViewModelFactoryModule::class])
interface AppComponent {

    /**
     * Provision method. Dagger resolves the return type against the graph and returns the result.
     * If the binding is scoped, every call returns the same object. If it is unscoped, each call
     * constructs a new object, including its own fresh unscoped dependencies.
     */
    fun provideApiRest(): ApiRest
    /**
     * Exposes the store repository to callers that fetch it from the component directly instead of
     * receiving it through injection. Dagger keys the lookup only on the type StoreRepository.
     */
    fun provideStoreRepository(): StoreRepository

    /**
     * AuthRepository and AuthRepositoryDI, two lines below, are distinct types to Dagger. Each
     * needs its own binding, and neither is used to satisfy a request for the other.
     */
    fun provideAuthRepository(): AuthRepository
    /**
     * Returns the auth service. Any repository in the graph that declares AuthService as a
     * dependency receives an object from the same binding. Whether that object is shared depends
     * on the binding's scope.
     */
    fun provideAuthService(): AuthService
    fun provideAuthRepositoryDI(): AuthRepositoryDI
    fun provideRegisterRepository(): RegisterRepository
    /**
     * ServiceAPI and ApiRest are separate types, so each resolves through its own binding.
     * Changing how one is built has no effect on the other.
     */
    fun provideServiceAPI(): ServiceAPI
    fun provideServiceRepository(): ServiceRepository

    /**
     * Repositories and their remote services are exposed as pairs from here on. Both ends of a
     * pair can be fetched without injection. A repository that depends on its service receives it
     * from the same binding this provision method uses.
     */
    fun provideTransactionsRepository(): TransactionsRepository
    fun provideTransactionsService(): TransactionsService

    /**
     * Dagger looks up the returned object by its return type. Changing this method's return type
     * to a supertype or subtype requires a binding for that exact type, or the build fails.
     */
    fun provideProductsRepository(): ProductsRepository
    fun provideProductsService(): ProductsService

    fun provideMultimediaRepository(): MultimediaRepository
    fun provideMultimediaApiService(): MultimediaApiService

    fun provideCatalogsRepository(): CatalogsRepository
    fun provideCatalogsApiService(): CatalogsApiService

    fun provideProfileRepository(): ProfileRepository

    fun provideMessagesErrorRepository(): MessagesErrorRepository
    fun provideMessagesErrorApiService(): MessagesErrorApiService

    fun provideNotificationRepository(): NotificationRepository
    fun provideNotificationsService(): NotificationsService

    fun provideReportsRepository(): ReportsRepository
    fun provideReportsApiService(): ReportsApiService
    /**
     * A third entry point related to reports, separate from ReportsRepository. It resolves
     * independently, so the two do not share an object unless their bindings happen to share one.
     */
    fun provideReportMovementsPosRepository(): ReportMovementsPosRepository

    fun provideFavoriteServicesRepository(): FavoritesServicesRepository
    fun provideBankRepository():BankRepository
    /**
     * Dagger ignores whitespace and formatting in these declarations. Only the return type matters
     * for resolution.
     */
    fun provideFundingApiServices():FundingApiServices
    fun provideEmployeeService(): EmployeeService
    fun provideEmployeeRepository(): EmployeeRepository
    fun provideConfigurationApiService(): ConfigurationApiService
    fun provideConfigurationRepository(): ConfigurationRepository
    /**
     * The return type here is the class PartnersRepositoryImp itself. A binding that exposes only
     * a supertype of it would not satisfy this method, so the graph must bind this exact type.
     */
    fun providePartnerRepository(): PartnersRepositoryImp
    /**
     * Same rule as the line above. A request for MikrotikRepositoryImp is matched only by a
     * binding for MikrotikRepositoryImp.
     */
    fun provideMikrotikRepository(): MikrotikRepositoryImp

    fun provideCashDrawerRepository(): CashDrawerRepository

    fun provideCreditClientRepository(): CreditClientRepository
    fun provideCustomerApiService(): CustomerApiService

    /**
     * Dagger resolves provision methods by return type alone, so this method returns
     * InventoryLogApiService whatever its name suggests. Renaming the method changes only the
     * generated accessor, not which object comes back.
     */
    fun provideChargeInventoryApiService(): InventoryLogApiService
    fun provideChargeInventoryRepository(): ChargeInventoryRepository
    /**
     * Returns the inventory service. It is a distinct type from InventoryLogApiService two lines
     * above, so each resolves through its own binding.
     */
    fun provideInventoryService(): InventoryService

    fun provideInOutConceptsApiService(): InOutConceptsApiService
    fun provideInOutConceptsRepository(): InOutConceptsRepository

    fun provideAccountsFundingService(): AccountsFundingService
    fun provideAccountsFundingRepository(): AccountsFundingRepository
    /**
     * Returns the AutoFondeoRepository. It is distinct from AccountsFundingRepository on the
     * previous line, and Dagger resolves each by its own type.
     */
    fun provideAutoFondeoRepository(): AutoFondeoRepository

    fun provideSalesRepository(): SalesRepository
    fun provideSalesReportRepository(): SalesReportRepository

    fun providePosRoleService(): PosRoleService
    fun providePosRoleRepository(): PosRoleRepository

    fun providePromotionsApiService(): PromotionsApiService
    /**
     * This method and the next both return PromotionsRepository. Several provision methods may
     * share a return type, and all of them resolve to the same single binding. They return the
     * same object only if that binding is scoped. An unscoped binding gives each call its own
     * repository.
     */
    fun providePromotionsProductsRepository(): PromotionsRepository
    fun providePromotionsRepositoryy(): PromotionsRepository

    /**
     * Like the promotions pair above, this method and the next both return OrderHVARRepository
     * from one binding. Whether they hand back one shared object or separate ones depends entirely
     * on that binding's scope.
     */
    fun provideOrderHVARRepository(): OrderHVARRepository
    fun provideOrderHVARProductsRepository(): OrderHVARRepository
    fun provideHVAROrderService(): OrderHVARService
    fun provideCheckInService(): CheckInService
    fun provideMobileApiService(): MobileApiService
    /**
     * Returns CommercialOfferApi. Like the services above, it is looked up only by type.
     */
    fun provideCommercialOfferApiService(): CommercialOfferApi


    /**
     * Returns the mobile repository. Its MobileApiService dependency, if it declares one, comes
     * from the same binding that provideMobileApiService uses.
     */
    fun provideMobileRepository(): MobileRepository




    //================================== VIEW MODEL FACTORY ============================================
    fun provideTransactionViewModelFactory(): TransactionViewModel.Factory
    /**
     * The factory types nested in each view model are resolved like any other binding. Their own
     * constructor dependencies, such as repositories, are built from the graph before the factory
     * is returned.
     */
    fun provideInventoryPopupViewModelFactory(): GenericPopupMenuViewModel.Factory
    /**
     * Callers that obtain this factory from the component receive whatever the graph binds for
     * ProductViewModel.Factory. Changing that factory's constructor requires every new dependency
     * to be resolvable here.
     */
    fun provideProductViewModelFactory(): ProductViewModel.Factory
    fun provideProductsListViewModelFactory(): ProductsListViewModel.Factory
    fun provideProfileViewModelFactory(): ProfileViewModel.Factory
    fun provideBulkProductForSaleViewModelFactory(): BulkProductForSaleViewModel.Factory

    /**
     * The HVAR confirmation flow's factory. It is separate from the other HVAR view model
     * factories further down, each with its own binding.
     */
    fun provideConfirmHVARViewModelFactory(): ConfirmHVARViewModel.Factory
    /**
     * The method name omits "Factory", but the return type is what Dagger uses, so this returns
     * the FavoriteServicesViewModel factory.
     */
    fun provideFavoriteServicesViewModel(): FavoriteServicesViewModel.Factory
    fun provideServiceCompanyViewModelFactory(): ServiceCompanyViewModel.Factory
    fun provideBankViewModelFactory(): BankViewModel.Factory
    fun provideChangeQuestionSecretDialogViewModel(): ChangeQuestionSecretDialogViewModel.Factory
    fun provideMessagesErrorViewModelFactory(): MessagesErrorViewModel.Factory
    fun provideFundingRetirementInputDialogViewModel(): FundingRetirementInputDialogViewModel.Factory
    /**
     * Returns the factory for HistoricalInventoryViewModel. As with every provision method, the
     * name has no influence on the type returned.
     */
    fun provideChargeInventoryViewModelFactory(): HistoricalInventoryViewModel.Factory
    fun provideResumeHistoricalInventoryDetailDialogViewModel(): ResumeHistoricalInventoryDetailDialogViewModel.Factory
    fun provideNotificationsViewModelFactory(): NotificationsViewModel.Factory
    fun provideHVARProductListViewModelFactory(): HVAROrderProductListViewModel.Factory
    fun provideHVARMainViewModelFactory(): HVARMainViewModel.Factory
    fun provideFondeoPaymentViewModelFactory(): FondeoPaymentViewModel.Factory
    fun provideFondeoInfoViewModel(): FondeoInfoViewModel.Factory
    fun provideCashFlowViewModelFactory(): CashFlowViewModel.Factory
    fun provideCashFlowInputDialogViewModel(): CashFlowInputDialogViewModel.Factory
    /**
     * Dagger does not check method names, so this spelling is simply part of the generated
     * accessor. Callers must use it exactly as written.
     */
    fun provideMikrotikConfiguraitionViewModelFactory(): MikrotikConfigurationViewModel.Factory
    /**
     * Returns PromotionsViewModel.Factory. The object returned is determined by this type and is
     * unrelated to the PromotionsRepository methods above.
     */
    fun providePromotionsRepository(): PromotionsViewModel.Factory
    fun provideRateViewModelFactory(): RateViewModel.Factory





    /**
     * Factory for the HVAR receiver-order dialog's view model. It comes from its own binding,
     * separate from the HVAR list and historical factories.
     */
    fun provideHVARReceiverOrderDialogViewModelFactory(): HVARReceiverOrderDialogViewModel.Factory
    fun provideHVARHistoricalViewModelFactory(): HVARHistoricalViewModel.Factory
    fun provideMovementsPosReportViewModel(): MovementsPosReportViewModel.Factory
    /**
     * Factory for the inventory detail dialog's view model. It is separate from the
     * ResumeHistoricalInventoryDetailDialogViewModel factory above, each resolving independently.
     */
    fun provideChargeInventoryDetailDialogViewModel(): HistoricalInventoryDetailDialogViewModel.Factory

    /**
     * Returns GenericServicesViewModel.Factory, used alongside the GenericServicesActivity
     * injection target a few lines below.
     */
    fun provideTaeViewModelFactory():GenericServicesViewModel.Factory
    fun inject(visitsActivity: VisitsActivity)
    /**
     * Overloads are told apart only by parameter type. The parameter name, capitalised here, has
     * no effect on what Dagger generates.
     */
    fun inject(ConfirmHVARActivity: ConfirmHVARActivity)
    /**
     * Android creates activities itself, so Dagger cannot construct them through a constructor.
     * Field injection through this call is how the activity receives its dependencies.
     */
    fun inject(homeActivity: HomeActivity)
    fun inject(taeActivity: GenericServicesActivity)




    /**
     * Injects MainSuppliersActivity. Related supplier screens have their own overloads further
     * down and are injected separately.
     */
    fun inject(mainProviderActivity: MainSuppliersActivity)

    /**
     * Provision methods and inject overloads can be interleaved freely. Their order in the
     * interface has no effect on the generated graph.
     */
    fun provideVisitsRepository(): VisitsRepositoryImp
    fun provideVisitsService(): VisitsService
    /**
     * Factory for VisitsListViewModel. Its dependencies are resolved from the same bindings that
     * provideVisitsRepository and provideVisitsService use.
     */
    fun provideVisitsListViewModelFactory(): VisitsListViewModel.Factory
    fun provideAdministrationViewModelFactory(): AdministrationViewModel.Factory
    /**
     * Dialogs receive their members the same way as activities. Each dialog instance must make its
     * own call, because injecting one instance leaves any other instance untouched.
     */
    fun inject(changeQuestionSecretDialog: ChangeQuestionSecretDialog)

    fun inject(downloadWork: DownloadWork)
    fun inject(administrationActivity: AdministrationActivity)
    /**
     * This overload and the next share the parameter name rateDialog but take different types.
     * Each type gets its own injector.
     */
    fun inject(rateDialog: RateNPSDialog)
    fun inject(rateDialog: RateOrderNipDialog)

    fun inject(admonCashDrawActivity: AdmonCashDrawActivity)

    /**
     * Injects BuyCardPaymentFragment. The fragment and the activity on the next line are injected
     * separately, so each must call its own overload.
     */
    fun inject(buyCardPaymentFragment: BuyCardPaymentFragment)
    fun inject(buyCardBrioActivity: BuyCardBrioActivity)
    fun inject(rechargeCardBrioActivity: RechargeCardBrioActivity)
    fun inject(creditClientsActivity: CreditClientsActivity)
    fun inject(employeeActivity: EmployeeActivity)
    fun inject(fundingManagerActivity: FundingManagerActivity)
    /**
     * The parameter name differs from the class name. Only HistoricalAutoFondeoActivity, the
     * parameter type, selects this overload.
     */
    fun inject(historyAutoFondeoActivity: HistoricalAutoFondeoActivity)
    fun inject(cashFlowActivity: CashFlowActivity)


    fun inject(myOrderActivity: MyOrderActivity)
    /**
     * Fragments are covered by their own overloads. Injecting the hosting activity does not inject
     * its fragments.
     */
    fun inject(cashFlowFragment: CashFlowFragment)
    fun inject(mikrotikConfigurationFragment: MikrotikConfigurationFragment)
    fun inject(accountStatementActivity: AccountStatementActivity)
    fun inject(cashBalanceActivity: CashBalanceActivity)

    fun inject(ticketsPerOperationActivity: TicketsPerOperationActivity)
    fun inject(closedDrawerReportActivity: ClosedDrawerReportActivity)
    fun inject(closedDrawerDayDetailActivity: ClosedDrawerDayDetailActivity)
    fun inject(salesReportFragment: SalesReportFragment)

    /**
     * The parameter name is reused from the previous overload, but the type
     * MovementsReportBestSellingActivity is what makes this a separate method.
     */
    fun inject(closedDrawerReportActivity: MovementsReportBestSellingActivity)

    fun inject(movementsPosReportActivity: MovementsPosReportActivity)

    fun inject(myProductsFragment: MyProductsFragment)
    /**
     * Returns SalesReportViewModel.Factory. The doubled letter in the method name is part of the
     * generated accessor and has to be used as written.
     */
    fun provideSSalesReportViewModelFactory(): SalesReportViewModel.Factory

    /**
     * Dagger fills ClientCreditReportHistoryFragment's members only when this runs. Until then
     * they hold their uninitialised values.
     */
    fun inject(clientCreditReportHistoryFragment: ClientCreditReportHistoryFragment)



    fun inject(transportRechargePaymentFragment: TransportRechargePaymentFragment)

    /**
     * Each new NotificationBroadcastReceiver instance needs its own call, because injection is per
     * object and is not remembered between instances.
     */
    fun inject(notificationBroadcastReceiver: NotificationBroadcastReceiver)



    fun inject(brioCardRechargePaymentFragment: BrioCardRechargePaymentFragment)
    fun inject(insurancePaymentFragment: InsurancePaymentFragment)
    /**
     * FondingBalanceInfoActivity is a separate type from FondeoInfoActivity further down, and the
     * two are injected independently.
     */
    fun inject(fondingBalanceInfoActivity: FondingBalanceInfoActivity)





    fun inject(administrationFragment: AdministrationFragment)
    /**
     * The popup is injected here. Its view model factory, declared on the next line, can also be
     * fetched from the component directly.
     */
    fun inject(cashDrawerPopup: CashDrawerPopup)
    /**
     * Returns CashDrawerPopupViewModel.Factory from its binding. If that binding is scoped, it
     * matches whatever the popup receives through injection of the same type.
     */
    fun provideCashDrawerPopupViewModelFactory(): CashDrawerPopupViewModel.Factory


    fun inject(cashDrawDialog: CashDrawDialog)

    fun inject(addOrEditCreditClientDialog: AddOrEditCreditClientDialog)
    fun inject(selectClientToBuyCreditDialog: SelectClientToBuyCreditDialog)
    fun inject(creditClientsListFragment: CreditClientsListFragment)
    fun inject(employeeListFragment: EmployeeListFragment)
    fun inject(accountFundingManagerFragment: AccountFundingFragment)
    fun inject(autofondeoFragment: AutofondeoFragment)
    fun inject(fundingHistoryFragment: FundingHistoryFragment)
    fun inject(fundingMenuFragment: FundingMenuFragment)
    fun inject(homeFundingFragment: HomeFundingFragment)
    /**
     * The parameter name is reused once more. RequestRecharguesActivity, the type, decides which
     * generated injector runs.
     */
    fun inject(closedDrawerReportActivity: RequestRecharguesActivity)

    fun inject(accountFundingInputDialog: AccountFundingInputDialog)
    fun inject(fundingRetirementInputDialog: FundingRetirementInputDialog)
    /**
     * Last of the funding dialogs. Each takes its dependencies from the same graph, so objects
     * from scoped bindings are shared with the funding fragments above.
     */
    fun inject(newCardFundingDialog: NewCardFundingDialog)



    fun inject(historicalInventoryFragment: HistoricalInventoryFragment)
    fun inject(historicalInventoryDetailDialog: HistoricalInventoryDetailDialog)
    /**
     * The historical inventory fragment and its two dialogs are injected one by one. Each call
     * covers only the object passed in.
     */
    fun inject(resumeHistoricalInventoryDetailDialog: ResumeHistoricalInventoryDetailDialog)

    fun inject(detailSaleMobileFragment: DetailSaleMobileFragment)
    fun inject(paymentCompleteMobileFragment: PaymentCompleteMobileFragment)
    fun inject(paymentTotalSaleFragment: PaymentTotalSaleFragment)
    fun inject(salesFragment: SalesListFragment)
    fun inject(showDetailSaleActivity: ShowDetailSaleActivity)
    fun inject(bulkProductForSaleDialog: BulkProductForSaleDialog)
    /**
     * SearchProductDialog is injected on its own. Sharing state with the sales screens happens
     * only through scoped bindings, not through this call.
     */
    fun inject(searchProductDialog: SearchProductDialog)
    fun inject(homePageFragment: HomePageFragment)
    fun inject(homePageVideoFragment: VideoHomepageViewModel)

    fun inject(ConfirmHVARCompleteFragment: ConfirmHVARCompleteFragment)
    fun inject(ConfirmHVARFragment: ConfirmHVARFragment)
    fun inject(ConfirmHVARProductsFragment: ConfirmHVARProductsFragment)
    /**
     * ConfirmHVARCompleteDialog and ConfirmHVARCompleteFragment are distinct types, each with its
     * own overload.
     */
    fun inject(ConfirmHVARCompleteDialog: ConfirmHVARCompleteDialog)
    fun inject(hvarResumeHistoricalDetailDialog: HVARResumeHistoricalDetailDialog)
    fun inject(orderConfirmHVARDialog: OrderConfirmHVARDialog)
    fun inject(hvarHistoricalFragment: HVARHistoricalFragment)
    fun inject(hvarMainViewFragment: HVARMainViewFragment)
    fun inject(hvarProductListFragment: HVAROrderProductListFragment)
    fun inject(myOrderFragment: MyOrderFragment)
    fun inject(salesHVARFragment: SalesHVARFragment)
    fun inject(salesHVARListFragment: SalesHVARListFragment)
    fun inject(inventoryFragment: InventoryFragment)
    /**
     * The parameter name differs from the type. MessageErrorDialog alone selects this overload.
     */
    fun inject(errorDialogFragment: MessageErrorDialog)

    fun inject(miBrioFragment: MiBrioFragment)
    fun inject(mikrotikConfigurationActivity: MikrotikConfigurationActivity)
    fun inject(notificationsActivity: NotificationsActivity)
    /**
     * Injects OnBoardingActivity. The matching view model factory is exposed separately near the
     * end of the interface.
     */
    fun inject(onBoardingActivity: OnBoardingActivity)
    fun inject(cardPaymentMobileActivity: CardPaymentMobileActivity)
    fun inject(paymentProductsFragment: PaymentProductsFragment)
    fun inject(paymentActivity: PaymentActivity)
    fun inject(paymentCompleteFragment: PaymentCompleteFragment)
    fun inject(paymentMethodsFragment: PaymentMethodsFragment)
    fun inject(cashFlowInputDialog: CashFlowInputDialog)
    fun inject(informationTerminalFragment: InformationTerminalFragment)
    fun inject(documentationTerminalFragment: DocumentationTerminalFragment)
    fun inject(terminalRegistrationFragment: TerminalRegistrationFragment)
    fun inject(finishRequestTerminalFragment: FinishRequestTerminalFragment)
    /**
     * The four terminal fragments above and this activity are injected separately. Each must call
     * its own overload before reading its injected members.
     */
    fun inject(terminalRequestActivity: TerminalRequestActivity)
    fun inject(editBulkProductFormFragment: EditBulkProductFormFragment)
    fun inject(editUnitProductFormFragment: EditUnitProductFormFragment)
    fun inject(productActivity: ProductActivity)
    fun inject(profileActivity: ProfileActivity)
    fun inject(paymentServiceFragment: PaymentServiceFragment)
    fun inject(serviceCompanyDialogBrioFragment: ServiceCompanyBrioDialog)
    fun inject(brioCardDialogFragment: BrioCardDialog)
    fun inject(serviceCompanyDialogFragment: ServiceCompanyDialog)
    fun inject(serviceCompanyCostDialogFragment: ServiceCompanyCostDialog)
    /**
     * ServiceSonectActivity is injected through its own overload, separate from
     * PaymentServiceActivity below.
     */
    fun inject(paymentServiceSonectActivity: ServiceSonectActivity)
    fun inject(servicePaymentMethodsFragment: ServicePaymentMethodsFragment)
    fun inject(afiliatesPaynetFragment: AfiliatesPaynetFragment)
    fun inject(fundingPaynetFragment: FundingPaynetFragment)
    fun inject(fundingBankAztecaFragment: FundingBankAztecaFragment)
    fun inject(servicePaymentFragment: GeneralServicesPaymentFragment)
    fun inject(servicePaymentCompleteFragment: ServicePaymentCompleteFragment)
    fun inject(homeServicesFragment: HomeServicesFragment)
    fun inject(insuranceFragment: InsuranceFragment)
    fun inject(transportPaymentFragment: TransportPaymentFragment)
    fun inject(transportServiceSaleFragment: TransportServiceSaleFragment)
    fun inject(transportServiceRechargeFragment: TransportServiceRechargeFragment)
    fun inject(withdrawCashFragment: WithdrawCashFragment)
    /**
     * Injects PaymentServiceActivity. Its payment fragments listed above are injected by their own
     * calls.
     */
    fun inject(paymentServiceActivity: PaymentServiceActivity)
    fun inject(mobileDataRechargePaymentFragment: MobileDataRechargePaymentFragment)
    fun inject(mobileDataPackagesActivity: MobileDataPackagesActivity)
    fun inject(phoneServicesActivity: PhoneServicesActivity)
    fun inject(internetServicePaymentFragment: InternetServicePaymentFragment)
    fun inject(transportServiceActivity: TransportServiceActivity)
    fun inject(generalServiceActivity: GeneralServiceActivity)
    /**
     * Injects CommissionSimulatorActivity. Its repository is also available directly through
     * provideCommissionSimulatorRepository below.
     */
    fun inject(commissionSimulatorActivity: CommissionSimulatorActivity)

    fun inject(changePasswordActivity: ChangePasswordActivity)
    /**
     * Dagger fills SplashActivity's members only when this call runs, like every other inject
     * target.
     */
    fun inject(splashActivity: SplashActivity)
    /**
     * Returns CommissionSimulatorRepository. As with every provision method, the method's position
     * among the inject overloads is irrelevant to Dagger.
     */
    fun provideCommissionSimulatorRepository(): CommissionSimulatorRepository
    fun provideLocationApiService():LocationApiService
    fun provideLocationRepository():LocationRepository
    fun provideOnBoardingRepository(): OnBoardingRepository
    fun provideMigrationService(): MigrationService

    /**
     * The supplier administration activity and the two dialogs and two fragments after it each
     * need their own call. Injecting the activity does not reach them.
     */
    fun inject(suppliersAdministrationActivity: SuppliersAdministrationActivity)
    fun inject(clearProductsListDialog: ClearProductsListDialog)
    fun inject(daysSuppliersMobileDialog: DaysSuppliersMobileDialog)
    fun inject(mainDaysSuppliersFragment: MainDaysSuppliersFragment)
    fun inject(suppliersProductsFragment: SuppliersProductsFragment)
    fun provideShiftsApiService():ShiftsApiService
    /**
     * ShiftsRepository resolves its dependencies, such as a ShiftsApiService if it declares one,
     * from the graph. A scoped service binding is shared with callers of provideShiftsApiService.
     */
    fun provideShiftsRepository():ShiftsRepository


    fun inject(fondeoInfoActivity: FondeoInfoActivity)
    fun inject(fondeoPaymentActivity: FondeoPaymentActivity)
    /**
     * Returns OnBoardingViewModel.Factory. Its constructor dependencies, for example
     * OnBoardingRepository if declared, are taken from the same bindings the provision methods
     * above use.
     */
    fun provideOnBoardingViewModelFactory():OnBoardingViewModel.Factory

    /**
     * Injects GenericPopupMenu. Its view model factory type, GenericPopupMenuViewModel.Factory, is
     * also available through provideInventoryPopupViewModelFactory.
     */
    fun inject(genericPopupMenu: GenericPopupMenu)
}
