/*
 * Assembles the app's shared objects (REST service interfaces, repositories and view-model
 * factories) and writes them into screens and other objects through their members injectors.
 * Builder collects three modules, and build() checks them before constructing the component. The
 * component's initialize step wraps one module factory per binding in DoubleCheck, so each binding
 * is created on first use and then reused for the life of this component. Public provide methods
 * either return a cached object or build a new factory or repository from cached parts on each
 * call. Each inject method delegates to a private helper that gathers factories and passes them to
 * the matching injector.
 */
package lat.brio.brio3.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.AccountsFundingService;
import lat.brio.brio3.data.remote.ApiRest;
import lat.brio.brio3.data.remote.AuthService;
import lat.brio.brio3.data.remote.CatalogsApiService;
import lat.brio.brio3.data.remote.CommercialOfferApi;
import lat.brio.brio3.data.remote.ConfigurationApiService;
import lat.brio.brio3.data.remote.CustomerApiService;
import lat.brio.brio3.data.remote.EmployeeService;
import lat.brio.brio3.data.remote.FundingApiServices;
import lat.brio.brio3.data.remote.InOutConceptsApiService;
import lat.brio.brio3.data.remote.InventoryLogApiService;
import lat.brio.brio3.data.remote.InventoryService;
import lat.brio.brio3.data.remote.LocationApiService;
import lat.brio.brio3.data.remote.MessagesErrorApiService;
import lat.brio.brio3.data.remote.MigrationService;
import lat.brio.brio3.data.remote.MobileApiService;
import lat.brio.brio3.data.remote.MultimediaApiService;
import lat.brio.brio3.data.remote.NotificationsService;
import lat.brio.brio3.data.remote.PosRoleService;
import lat.brio.brio3.data.remote.ProductsService;
import lat.brio.brio3.data.remote.PromotionsApiService;
import lat.brio.brio3.data.remote.ReportsApiService;
import lat.brio.brio3.data.remote.ServiceAPI;
import lat.brio.brio3.data.remote.ShiftsApiService;
import lat.brio.brio3.data.remote.TransactionsService;
import lat.brio.brio3.data.remote.Visits.CheckInService;
import lat.brio.brio3.data.remote.Visits.VisitsService;
import lat.brio.brio3.data.repository.AccountsFundingRepository;
import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.AuthRepositoryDI;
import lat.brio.brio3.data.repository.AutoFondeoRepository;
import lat.brio.brio3.data.repository.BankRepository;
import lat.brio.brio3.data.repository.CashDrawerRepository;
import lat.brio.brio3.data.repository.CatalogsRepository;
import lat.brio.brio3.data.repository.ChargeInventoryRepository;
import lat.brio.brio3.data.repository.CommercialOffersRepository;
import lat.brio.brio3.data.repository.CommissionSimulatorRepository;
import lat.brio.brio3.data.repository.ConfigurationRepository;
import lat.brio.brio3.data.repository.CreditClientRepository;
import lat.brio.brio3.data.repository.CustomerRepository;
import lat.brio.brio3.data.repository.EmployeeRepository;
import lat.brio.brio3.data.repository.FavoritesServicesRepository;
import lat.brio.brio3.data.repository.InOutConceptsRepository;
import lat.brio.brio3.data.repository.InventoryRepository;
import lat.brio.brio3.data.repository.LocationRepository;
import lat.brio.brio3.data.repository.OnBoardingRepository;
import lat.brio.brio3.data.repository.OnBoardingRepository_Factory;
import lat.brio.brio3.data.repository.MessagesErrorRepository;
import lat.brio.brio3.data.repository.MikrotikRepositoryImp;
import lat.brio.brio3.data.repository.MobileRepository;
import lat.brio.brio3.data.repository.MultimediaRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.PartnersRepositoryImp;
import lat.brio.brio3.data.repository.PosRoleRepository;
import lat.brio.brio3.data.repository.ProductsRepository;
import lat.brio.brio3.data.repository.ProfileRepository;
import lat.brio.brio3.data.repository.PromotionsRepository;
import lat.brio.brio3.data.repository.RegisterRepository;
import lat.brio.brio3.data.repository.ReportMovementsPosRepository;
import lat.brio.brio3.data.repository.ReportsRepository;
import lat.brio.brio3.data.repository.SalesReportRepository;
import lat.brio.brio3.data.repository.SalesRepository;
import lat.brio.brio3.data.repository.ServiceRepository;
import lat.brio.brio3.data.repository.ShiftsRepository;
import lat.brio.brio3.data.repository.StoreRepository;
import lat.brio.brio3.data.repository.TransactionsRepository;
import lat.brio.brio3.data.repository.VisitsRepositoryImp;
import lat.brio.brio3.module.NotificationBroadcastReceiver;
import lat.brio.brio3.module.NotificationBroadcastReceiver_MembersInjector;
import lat.brio.brio3.module.access.utils.DownloadWork;
import lat.brio.brio3.module.access.utils.DownloadWork_MembersInjector;
import lat.brio.brio3.module.admon.AdministrationActivity;
import lat.brio.brio3.module.admon.AdministrationActivity_MembersInjector;
import lat.brio.brio3.module.admon.AdministrationFragment;
import lat.brio.brio3.module.admon.AdministrationFragment_MembersInjector;
import lat.brio.brio3.module.admon.AdministrationViewModel;
import lat.brio.brio3.module.admonbox.AdmonCashDrawActivity;
import lat.brio.brio3.module.admonbox.AdmonCashDrawActivity_MembersInjector;
import lat.brio.brio3.module.admonbox.CashDrawDialog;
import lat.brio.brio3.module.admonbox.CashDrawDialog_MembersInjector;
import lat.brio.brio3.module.admonbox.CashDrawViewModel;
import lat.brio.brio3.module.bank.BrioCardRechargePaymentFragment;
import lat.brio.brio3.module.bank.BrioCardRechargePaymentFragment_MembersInjector;
import lat.brio.brio3.module.bank.BuyCardBrioActivity;
import lat.brio.brio3.module.bank.BuyCardBrioActivity_MembersInjector;
import lat.brio.brio3.module.bank.BuyCardPaymentFragment;
import lat.brio.brio3.module.bank.BuyCardPaymentFragment_MembersInjector;
import lat.brio.brio3.module.bank.RechargeCardBrioActivity;
import lat.brio.brio3.module.bank.RechargeCardBrioActivity_MembersInjector;
import lat.brio.brio3.module.bank.viewmodel.BuyCardBrioViewModel;
import lat.brio.brio3.module.bank.viewmodel.RechargeCardBrioViewModel;
import lat.brio.brio3.module.cashflow.CashFlowActivity;
import lat.brio.brio3.module.cashflow.CashFlowFragment;
import lat.brio.brio3.module.cashflow.CashFlowFragment_MembersInjector;
import lat.brio.brio3.module.cashflow.dialog.CashFlowInputDialog;
import lat.brio.brio3.module.cashflow.dialog.CashFlowInputDialog_MembersInjector;
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowInputDialogViewModel;
import lat.brio.brio3.module.cashflow.viewmodel.CashFlowViewModel;
import lat.brio.brio3.module.creditclients.CreditClientsActivity;
import lat.brio.brio3.module.creditclients.CreditClientsActivity_MembersInjector;
import lat.brio.brio3.module.creditclients.dialog.AddOrEditCreditClientDialog;
import lat.brio.brio3.module.creditclients.dialog.SelectClientToBuyCreditDialog;
import lat.brio.brio3.module.creditclients.dialog.SelectClientToBuyCreditDialog_MembersInjector;
import lat.brio.brio3.module.creditclients.fragments.ClientCreditReportHistoryFragment;
import lat.brio.brio3.module.creditclients.fragments.ClientCreditReportHistoryFragment_MembersInjector;
import lat.brio.brio3.module.creditclients.fragments.CreditClientsListFragment;
import lat.brio.brio3.module.creditclients.viewmodel.CreditClientsViewModel;
import lat.brio.brio3.module.employee.ChangePasswordActivity;
import lat.brio.brio3.module.employee.ChangePasswordActivity_MembersInjector;
import lat.brio.brio3.module.employee.EmployeeActivity;
import lat.brio.brio3.module.employee.EmployeeActivity_MembersInjector;
import lat.brio.brio3.module.employee.EmployeeListFragment;
import lat.brio.brio3.module.employee.EmployeeListFragment_MembersInjector;
import lat.brio.brio3.module.employee.dialog.ChangeQuestionSecretDialog;
import lat.brio.brio3.module.employee.dialog.ChangeQuestionSecretDialog_MembersInjector;
import lat.brio.brio3.module.employee.viewmodel.ChangeQuestionSecretDialogViewModel;
import lat.brio.brio3.module.employee.viewmodel.EmployeeListViewModel;
import lat.brio.brio3.module.employee.viewmodel.EmployeeViewModel;
import lat.brio.brio3.module.fundingManager.AccountFundingFragment;
import lat.brio.brio3.module.fundingManager.AccountFundingFragment_MembersInjector;
import lat.brio.brio3.module.fundingManager.AutofondeoFragment;
import lat.brio.brio3.module.fundingManager.AutofondeoFragment_MembersInjector;
import lat.brio.brio3.module.fundingManager.FundingHistoryFragment;
import lat.brio.brio3.module.fundingManager.FundingHistoryFragment_MembersInjector;
import lat.brio.brio3.module.fundingManager.FundingManagerActivity;
import lat.brio.brio3.module.fundingManager.FundingMenuFragment;
import lat.brio.brio3.module.fundingManager.FundingMenuFragment_MembersInjector;
import lat.brio.brio3.module.fundingManager.HistoricalAutoFondeoActivity;
import lat.brio.brio3.module.fundingManager.HomeFundingFragment;
import lat.brio.brio3.module.fundingManager.HomeFundingFragment_MembersInjector;
import lat.brio.brio3.module.fundingManager.RequestRecharguesActivity;
import lat.brio.brio3.module.fundingManager.RequestRecharguesActivity_MembersInjector;
import lat.brio.brio3.module.fundingManager.dialog.AccountFundingInputDialog;
import lat.brio.brio3.module.fundingManager.dialog.FundingRetirementInputDialog;
import lat.brio.brio3.module.fundingManager.dialog.FundingRetirementInputDialog_MembersInjector;
import lat.brio.brio3.module.fundingManager.dialog.NewCardFundingDialog;
import lat.brio.brio3.module.fundingManager.dialog.NewCardFundingDialog_MembersInjector;
import lat.brio.brio3.module.fundingManager.viewmodel.AccountFundingViewModel;
import lat.brio.brio3.module.fundingManager.viewmodel.AutoFondeoViewModel;
import lat.brio.brio3.module.fundingManager.viewmodel.FundingManagerViewModel;
import lat.brio.brio3.module.fundingManager.viewmodel.FundingMenuViewModel;
import lat.brio.brio3.module.fundingManager.viewmodel.FundingRetirementInputDialogViewModel;
import lat.brio.brio3.module.fundingManager.viewmodel.RequestRecharguesViewModel;
import lat.brio.brio3.module.genericServices.GenericServicesActivity;
import lat.brio.brio3.module.genericServices.GenericServicesActivity_MembersInjector;
import lat.brio.brio3.module.genericServices.GenericServicesViewModel;
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryFragment;
import lat.brio.brio3.module.historicalinventory.HistoricalInventoryFragment_MembersInjector;
import lat.brio.brio3.module.historicalinventory.dialog.HistoricalInventoryDetailDialog;
import lat.brio.brio3.module.historicalinventory.dialog.HistoricalInventoryDetailDialog_MembersInjector;
import lat.brio.brio3.module.historicalinventory.dialog.ResumeHistoricalInventoryDetailDialog;
import lat.brio.brio3.module.historicalinventory.dialog.ResumeHistoricalInventoryDetailDialog_MembersInjector;
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryDetailDialogViewModel;
import lat.brio.brio3.module.historicalinventory.viewmodel.HistoricalInventoryViewModel;
import lat.brio.brio3.module.historicalinventory.viewmodel.ResumeHistoricalInventoryDetailDialogViewModel;
import lat.brio.brio3.module.home.BulkProductForSaleViewModel;
import lat.brio.brio3.module.home.DetailSaleMobileFragment;
import lat.brio.brio3.module.home.DetailSaleMobileFragment_MembersInjector;
import lat.brio.brio3.module.home.HomeActivity;
import lat.brio.brio3.module.home.HomeActivity_MembersInjector;
import lat.brio.brio3.module.home.HomeViewModel;
import lat.brio.brio3.module.home.PaymentCompleteMobileFragment;
import lat.brio.brio3.module.home.PaymentCompleteMobileFragment_MembersInjector;
import lat.brio.brio3.module.home.PaymentTotalSaleFragment;
import lat.brio.brio3.module.home.PaymentTotalSaleFragment_MembersInjector;
import lat.brio.brio3.module.home.ProductsListViewModel;
import lat.brio.brio3.module.home.SalesListFragment;
import lat.brio.brio3.module.home.ShowDetailSaleActivity;
import lat.brio.brio3.module.home.ShowDetailSaleActivity_MembersInjector;
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog;
import lat.brio.brio3.module.home.dialog.BulkProductForSaleDialog_MembersInjector;
import lat.brio.brio3.module.home.dialog.SearchProductDialog;
import lat.brio.brio3.module.home.dialog.SearchProductDialog_MembersInjector;
import lat.brio.brio3.module.homepage.fragment.HomePageFragment;
import lat.brio.brio3.module.homepage.viewmodel.VideoHomepageViewModel;
import lat.brio.brio3.module.hvar.MyOrderActivity;
import lat.brio.brio3.module.hvar.MyOrderActivity_MembersInjector;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARActivity;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARActivity_MembersInjector;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARCompleteFragment;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARCompleteFragment_MembersInjector;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARFragment;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARFragment_MembersInjector;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARProductsFragment;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARProductsFragment_MembersInjector;
import lat.brio.brio3.module.hvar.confirm.ConfirmHVARViewModel;
import lat.brio.brio3.module.hvar.dialog.ConfirmHVARCompleteDialog;
import lat.brio.brio3.module.hvar.dialog.ConfirmHVARCompleteDialog_MembersInjector;
import lat.brio.brio3.module.hvar.dialog.HVARResumeHistoricalDetailDialog;
import lat.brio.brio3.module.hvar.dialog.HVARResumeHistoricalDetailDialog_MembersInjector;
import lat.brio.brio3.module.hvar.dialog.OrderConfirmHVARDialog;
import lat.brio.brio3.module.hvar.dialog.OrderConfirmHVARDialog_MembersInjector;
import lat.brio.brio3.module.hvar.fragment.HVARHistoricalFragment;
import lat.brio.brio3.module.hvar.fragment.HVARHistoricalFragment_MembersInjector;
import lat.brio.brio3.module.hvar.fragment.HVARMainViewFragment;
import lat.brio.brio3.module.hvar.fragment.HVARMainViewFragment_MembersInjector;
import lat.brio.brio3.module.hvar.fragment.HVAROrderProductListFragment;
import lat.brio.brio3.module.hvar.fragment.MyOrderFragment;
import lat.brio.brio3.module.hvar.sales.SalesHVARFragment;
import lat.brio.brio3.module.hvar.sales.SalesHVARListFragment;
import lat.brio.brio3.module.hvar.viewmodel.HVARHistoricalViewModel;
import lat.brio.brio3.module.hvar.viewmodel.HVARMainViewModel;
import lat.brio.brio3.module.hvar.viewmodel.HVAROrderProductListViewModel;
import lat.brio.brio3.module.hvar.viewmodel.HVARReceiverOrderDialogViewModel;
import lat.brio.brio3.module.inventory.InventoryFragment;
import lat.brio.brio3.module.inventory.InventoryFragment_MembersInjector;
import lat.brio.brio3.module.inventory.InventoryViewModel;
import lat.brio.brio3.module.messages.MessageErrorDialog;
import lat.brio.brio3.module.messages.MessageErrorDialog_MembersInjector;
import lat.brio.brio3.module.messages.MessagesErrorViewModel;
import lat.brio.brio3.module.mibrio.MiBrioFragment;
import lat.brio.brio3.module.mibrio.MiBrioFragment_MembersInjector;
import lat.brio.brio3.module.mibrio.MiBrioViewModel;
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationActivity;
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationFragment;
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationFragment_MembersInjector;
import lat.brio.brio3.module.mikrotikConfiguration.MikrotikConfigurationViewModel;
import lat.brio.brio3.module.notifications.NotificationsActivity;
import lat.brio.brio3.module.notifications.NotificationsActivity_MembersInjector;
import lat.brio.brio3.module.notifications.NotificationsViewModel;
import lat.brio.brio3.module.onboarding.OnBoardingActivity;
import lat.brio.brio3.module.onboarding.OnBoardingActivity_MembersInjector;
import lat.brio.brio3.module.onboarding.OnBoardingViewModel;
import lat.brio.brio3.module.payment.CardPaymentMobileActivity;
import lat.brio.brio3.module.payment.CardPaymentMobileActivity_MembersInjector;
import lat.brio.brio3.module.payment.DocumentationTerminalFragment;
import lat.brio.brio3.module.payment.FinishRequestTerminalFragment;
import lat.brio.brio3.module.payment.InformationTerminalFragment;
import lat.brio.brio3.module.payment.PaymentActivity;
import lat.brio.brio3.module.payment.PaymentActivity_MembersInjector;
import lat.brio.brio3.module.payment.PaymentCompleteFragment;
import lat.brio.brio3.module.payment.PaymentCompleteFragment_MembersInjector;
import lat.brio.brio3.module.payment.PaymentMethodsFragment;
import lat.brio.brio3.module.payment.PaymentMethodsFragment_MembersInjector;
import lat.brio.brio3.module.payment.PaymentProductsFragment;
import lat.brio.brio3.module.payment.PaymentProductsFragment_MembersInjector;
import lat.brio.brio3.module.payment.PaymentViewModel;
import lat.brio.brio3.module.payment.TerminalRegistrationFragment;
import lat.brio.brio3.module.payment.TerminalRequestActivity;
import lat.brio.brio3.module.products.EditBulkProductFormFragment;
import lat.brio.brio3.module.products.EditUnitProductFormFragment;
import lat.brio.brio3.module.products.ProductActivity;
import lat.brio.brio3.module.products.ProductActivity_MembersInjector;
import lat.brio.brio3.module.products.ProductFormFragment_MembersInjector;
import lat.brio.brio3.module.products.ProductViewModel;
import lat.brio.brio3.module.profile.ProfileActivity;
import lat.brio.brio3.module.profile.ProfileActivity_MembersInjector;
import lat.brio.brio3.module.profile.ProfileViewModel;
import lat.brio.brio3.module.promotions.PromotionsViewModel;
import lat.brio.brio3.module.rate.dialog.RateNPSDialog;
import lat.brio.brio3.module.rate.dialog.RateNPSDialog_MembersInjector;
import lat.brio.brio3.module.rate.dialog.RateOrderNipDialog;
import lat.brio.brio3.module.rate.dialog.RateOrderNipDialog_MembersInjector;
import lat.brio.brio3.module.rate.viewmodel.RateViewModel;
import lat.brio.brio3.module.reports.accountstatement.AccountStatementActivity;
import lat.brio.brio3.module.reports.accountstatement.AccountStatementActivity_MembersInjector;
import lat.brio.brio3.module.reports.accountstatement.AccountStatementViewModel;
import lat.brio.brio3.module.reports.cashbalance.CashBalanceActivity;
import lat.brio.brio3.module.reports.cashbalance.CashBalanceActivity_MembersInjector;
import lat.brio.brio3.module.reports.cashbalance.viewmodel.CashBalanceViewModel;
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerDayDetailActivity;
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerDayDetailActivity_MembersInjector;
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerDayDetailViewModel;
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerReportActivity;
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerReportActivity_MembersInjector;
import lat.brio.brio3.module.reports.closeddrawer.ClosedDrawerReportViewModel;
import lat.brio.brio3.module.reports.movementspos.MovementsPosReportActivity;
import lat.brio.brio3.module.reports.movementspos.MovementsReportBestSellingActivity;
import lat.brio.brio3.module.reports.movementspos.MovementsReportBestSellingActivity_MembersInjector;
import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsPosReportViewModel;
import lat.brio.brio3.module.reports.movementspos.viewmodel.MovementsReportBestSellingViewModel;
import lat.brio.brio3.module.reports.tickets.TicketsPerOperationActivity;
import lat.brio.brio3.module.reports.tickets.TicketsPerOperationActivity_MembersInjector;
import lat.brio.brio3.module.reports.tickets.TicketsPerOperationViewModel;
import lat.brio.brio3.module.salesreport.MyProductsFragment;
import lat.brio.brio3.module.salesreport.MyProductsFragment_MembersInjector;
import lat.brio.brio3.module.salesreport.SalesReportFragment;
import lat.brio.brio3.module.salesreport.SalesReportFragment_MembersInjector;
import lat.brio.brio3.module.salesreport.SalesReportViewModel;
import lat.brio.brio3.module.service.FavoriteServicesViewModel;
import lat.brio.brio3.module.service.HomeServicesFragment;
import lat.brio.brio3.module.service.HomeServicesFragment_MembersInjector;
import lat.brio.brio3.module.service.HomeServicesViewModel;
import lat.brio.brio3.module.service.InternetServicePaymentFragment;
import lat.brio.brio3.module.service.InternetServicePaymentFragment_MembersInjector;
import lat.brio.brio3.module.service.PaymentServiceFragment;
import lat.brio.brio3.module.service.PaymentServiceFragment_MembersInjector;
import lat.brio.brio3.module.service.dialog.BankViewModel;
import lat.brio.brio3.module.service.dialog.BrioCardDialog;
import lat.brio.brio3.module.service.dialog.BrioCardDialog_MembersInjector;
import lat.brio.brio3.module.service.dialog.ServiceCompanyBrioDialog;
import lat.brio.brio3.module.service.dialog.ServiceCompanyBrioDialog_MembersInjector;
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog;
import lat.brio.brio3.module.service.dialog.ServiceCompanyCostDialog_MembersInjector;
import lat.brio.brio3.module.service.dialog.ServiceCompanyDialog;
import lat.brio.brio3.module.service.dialog.ServiceCompanyDialog_MembersInjector;
import lat.brio.brio3.module.service.dialog.ServiceCompanyViewModel;
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity;
import lat.brio.brio3.module.service.fondeo.FondeoInfoActivity_MembersInjector;
import lat.brio.brio3.module.service.fondeo.FondeoInfoViewModel;
import lat.brio.brio3.module.service.fondeo.FondeoPaymentActivity;
import lat.brio.brio3.module.service.fondeo.FondeoPaymentActivity_MembersInjector;
import lat.brio.brio3.module.service.fondeo.FondeoPaymentViewModel;
import lat.brio.brio3.module.service.fondeo.FondingBalanceInfoActivity;
import lat.brio.brio3.module.service.fondeo.FondingBalanceInfoActivity_MembersInjector;
import lat.brio.brio3.module.service.fondeo.fragment.AfiliatesPaynetFragment;
import lat.brio.brio3.module.service.fondeo.fragment.FundingBankAztecaFragment;
import lat.brio.brio3.module.service.fondeo.fragment.FundingBankAztecaFragment_MembersInjector;
import lat.brio.brio3.module.service.fondeo.fragment.FundingPaynetFragment;
import lat.brio.brio3.module.service.fondeo.fragment.FundingPaynetFragment_MembersInjector;
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity;
import lat.brio.brio3.module.service.generalservices.GeneralServiceActivity_MembersInjector;
import lat.brio.brio3.module.service.generalservices.GeneralServiceViewModel;
import lat.brio.brio3.module.service.generalservices.GeneralServicesPaymentFragment;
import lat.brio.brio3.module.service.generalservices.GeneralServicesPaymentFragment_MembersInjector;
import lat.brio.brio3.module.service.insurance.InsuranceFragment;
import lat.brio.brio3.module.service.insurance.InsuranceFragment_MembersInjector;
import lat.brio.brio3.module.service.insurance.InsurancePaymentFragment;
import lat.brio.brio3.module.service.insurance.InsurancePaymentFragment_MembersInjector;
import lat.brio.brio3.module.service.insurance.InsuranceViewModel;
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesActivity;
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesActivity_MembersInjector;
import lat.brio.brio3.module.service.mobiledata.MobileDataPackagesViewModel;
import lat.brio.brio3.module.service.mobiledata.MobileDataRechargePaymentFragment;
import lat.brio.brio3.module.service.mobiledata.MobileDataRechargePaymentFragment_MembersInjector;
import lat.brio.brio3.module.service.payment.PaymentServiceActivity;
import lat.brio.brio3.module.service.payment.PaymentServiceActivity_MembersInjector;
import lat.brio.brio3.module.service.payment.PaymentServiceViewModel;
import lat.brio.brio3.module.service.payment.ServicePaymentCompleteFragment;
import lat.brio.brio3.module.service.payment.ServicePaymentCompleteFragment_MembersInjector;
import lat.brio.brio3.module.service.payment.ServicePaymentMethodsFragment;
import lat.brio.brio3.module.service.payment.ServicePaymentMethodsFragment_MembersInjector;
import lat.brio.brio3.module.service.payment.ServiceSonectActivity;
import lat.brio.brio3.module.service.payment.ServiceSonectActivity_MembersInjector;
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity;
import lat.brio.brio3.module.service.phoneservices.PhoneServicesActivity_MembersInjector;
import lat.brio.brio3.module.service.transport.TransportPaymentFragment;
import lat.brio.brio3.module.service.transport.TransportPaymentFragment_MembersInjector;
import lat.brio.brio3.module.service.transport.TransportRechargePaymentFragment;
import lat.brio.brio3.module.service.transport.TransportRechargePaymentFragment_MembersInjector;
import lat.brio.brio3.module.service.transport.TransportServiceActivity;
import lat.brio.brio3.module.service.transport.TransportServiceActivity_MembersInjector;
import lat.brio.brio3.module.service.transport.TransportServiceRechargeFragment;
import lat.brio.brio3.module.service.transport.TransportServiceRechargeFragment_MembersInjector;
import lat.brio.brio3.module.service.transport.TransportServiceSaleFragment;
import lat.brio.brio3.module.service.transport.TransportServiceSaleFragment_MembersInjector;
import lat.brio.brio3.module.service.transport.TransportServiceViewModel;
import lat.brio.brio3.module.service.withdrawcash.WithdrawCashFragment;
import lat.brio.brio3.module.service.withdrawcash.WithdrawCashFragment_MembersInjector;
import lat.brio.brio3.module.simulator.CommissionSimulatorActivity;
import lat.brio.brio3.module.simulator.CommissionSimulatorActivity_MembersInjector;
import lat.brio.brio3.module.simulator.viewmodel.CommissionSimulatorViewModel;
import lat.brio.brio3.module.splash.SplashActivity;
import lat.brio.brio3.module.splash.SplashActivity_MembersInjector;
import lat.brio.brio3.module.splash.SplashViewModel;
import lat.brio.brio3.module.suppliers.MainSuppliersActivity;
import lat.brio.brio3.module.suppliers.MainSuppliersActivity_MembersInjector;
import lat.brio.brio3.module.suppliers.SuppliersAdministrationActivity;
import lat.brio.brio3.module.suppliers.SuppliersAdministrationActivity_MembersInjector;
import lat.brio.brio3.module.suppliers.dialog.ClearProductsListDialog;
import lat.brio.brio3.module.suppliers.dialog.ClearProductsListDialog_MembersInjector;
import lat.brio.brio3.module.suppliers.dialog.DaysSuppliersMobileDialog;
import lat.brio.brio3.module.suppliers.dialog.DaysSuppliersMobileDialog_MembersInjector;
import lat.brio.brio3.module.suppliers.fragment.MainDaysSuppliersFragment;
import lat.brio.brio3.module.suppliers.fragment.SuppliersProductsFragment;
import lat.brio.brio3.module.suppliers.fragment.SuppliersProductsFragment_MembersInjector;
import lat.brio.brio3.module.suppliers.viewmodel.SuppliersViewModel;
import lat.brio.brio3.module.transaction.TransactionViewModel;
import lat.brio.brio3.module.visits.VisitsActivity;
import lat.brio.brio3.module.visits.VisitsListViewModel;
import lat.brio.brio3.widget.poppup.CashDrawerPopup;
import lat.brio.brio3.widget.poppup.CashDrawerPopupViewModel;
import lat.brio.brio3.widget.poppup.CashDrawerPopup_MembersInjector;
import lat.brio.brio3.widget.poppup.GenericPopupMenu;
import lat.brio.brio3.widget.poppup.GenericPopupMenuViewModel;
import lat.brio.brio3.widget.poppup.GenericPopupMenu_MembersInjector;
import lat.brio.hvarcore.data.remote.OrderHVARService;

/**
 * Implements AppComponent. The constructor is private, so instances come only from
 * builder().build(). The caches live in this instance's provider fields, so objects are shared
 * only among callers of one component, and a second component would hold its own separate set.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Every Provider field is assigned once, in initialize, to a DoubleCheck wrapper. The first
   * get() runs the module method and stores its result, and each later get() returns that stored
   * reference. This one supplies ApiRest and is read only by provideApiRest.
   */
  private Provider<ApiRest> provideApiRestProvider;

  /**
   * The service interfaces from this field down to provideCommercialOfferApiServiceProvider all
   * come from ApiRestModule, each through its own factory. This component never builds any of them
   * from the ApiRest binding.
   */
  private Provider<CustomerApiService> provideCustomerApiServiceProvider;

  private Provider<MigrationService> provideMigrationServiceProvider;

  private Provider<CatalogsApiService> provideCatalogsApiServiceProvider;

  private Provider<ProductsService> provideProductsServiceProvider;

  private Provider<ServiceAPI> provideServiceAPIProvider;

  private Provider<TransactionsService> provideTransactionsServiceProvider;

  private Provider<InventoryService> provideInventoryServiceProvider;

  private Provider<InOutConceptsApiService> provideInOutConceptsApiServiceProvider;

  private Provider<AccountsFundingService> provideAccountsFundingServiceProvider;

  /**
   * Typed InventoryLogApiService, although the field and its accessor use the ChargeInventory
   * name. provideChargeInventoryApiService returns this object.
   */
  private Provider<InventoryLogApiService> provideChargeInventoryApiServiceProvider;

  private Provider<MessagesErrorApiService> provideMessagesErrorApiServiceProvider;

  private Provider<NotificationsService> provideNotificationsServiceProvider;

  private Provider<LocationApiService> provideLocationApiServiceProvider;

  private Provider<MultimediaApiService> provideMultimediaApiServiceProvider;

  private Provider<MobileApiService> provideMobileApiServiceProvider;

  /**
   * OrderHVARService comes from the hvarcore package. Its accessor here is
   * provideHVAROrderService, whose name does not follow this field's.
   */
  private Provider<OrderHVARService> provideOrderHVARServiceProvider;

  private Provider<CommercialOfferApi> provideCommercialOfferApiServiceProvider;

  /**
   * Repositories from RepositoryModule begin here and are cached the same way as the services.
   * Later fields interleave repositories, services and view-model factories in the order
   * initialize sets them.
   */
  private Provider<ProductsRepository> provideProductsRepositoryProvider;

  private Provider<CatalogsRepository> provideCatalogsRepositoryProvider;

  private Provider<ShiftsRepository> provideShiftsRepositoryProvider;

  private Provider<TransactionsRepository> provideTransactionRepositoryProvider;

  private Provider<CreditClientRepository> provideCreditClientRepositoryProvider;

  /**
   * Holds the EmployeeRepository. The suffix 2 keeps it apart from
   * provideEmployeeRepositoryProvider, which holds an EmployeeViewModel.Factory.
   * provideEmployeeRepository and the ConfirmHVAR factory read this one.
   */
  private Provider<EmployeeRepository> provideEmployeeRepositoryProvider2;

  private Provider<ReportsRepository> provideReportsRepositoryProvider;

  private Provider<EmployeeService> provideEmployeeServiceProvider;

  private Provider<VisitsRepositoryImp> provideVisitsRepositoryProvider;

  private Provider<VisitsService> provideVisitsServiceProvider;

  private Provider<CheckInService> provideCheckInServiceProvider;

  private Provider<SalesReportRepository> provideSalesReportRepositoryProvider;

  private Provider<PosRoleRepository> providePosRoleRepositoryProvider;

  private Provider<PosRoleService> providePosRoleServiceProvider;

  private Provider<ShiftsApiService> provideShiftsApiServiceProvider;

  /**
   * AuthRepositoryDI and AuthRepository further down are separate bindings with separate cached
   * objects. Every view-model factory built in this class takes AuthRepository, and
   * AuthRepositoryDI is read only by its accessor.
   */
  private Provider<AuthRepositoryDI> provideAuthRepositoryDIProvider;

  private Provider<AuthService> provideAuthServiceProvider;

  private Provider<ReportsApiService> provideReportsApiServiceProvider;

  private Provider<ConfigurationApiService> provideConfigurationApiServiceProvider;

  private Provider<FundingApiServices> provideFundingApiServicesProvider;

  private Provider<ServiceRepository> provideServiceRepositoryProvider;

  private Provider<MessagesErrorRepository> provideMessagesErrorRepositoryProvider;

  private Provider<InOutConceptsRepository> provideInOutConceptsRepositoryProvider;

  private Provider<AccountsFundingRepository> provideAccountsFundingRepositoryProvider;

  private Provider<ChargeInventoryRepository> provideChargeInventoryRepositoryProvider;

  private Provider<ConfigurationRepository> provideConfigurationRepositoryProvider;

  private Provider<CommissionSimulatorRepository> provideCommissionSimulatorRepositoryProvider;

  private Provider<NotificationRepository> provideNotificationRepositoryProvider;

  /**
   * The single CashDrawerRepository is shared by the cash-draw, HVAR main and funding-menu
   * factories, so state kept in it is visible to all of those screens.
   */
  private Provider<CashDrawerRepository> provideCashDrawerRepositoryProvider;

  private Provider<AuthRepository> provideAuthRepositoryProvider;

  private Provider<RegisterRepository> provideRegisterRepositoryProvider;

  private Provider<StoreRepository> provideStoreRepositoryProvider;

  private Provider<MobileRepository> provideMobileRepositoryProvider;

  private Provider<MikrotikRepositoryImp> provideMikrotikRepositoryProvider;

  private Provider<ProfileRepository> provideProfileRepositoryProvider;

  private Provider<SalesRepository> provideSalesRepositoryProvider;

  private Provider<CustomerRepository> provideCustomerRepositoryProvider;

  /**
   * One OrderHVARRepository serves both provideOrderHVARProductsRepository and
   * provideOrderHVARRepository, as well as every HVAR view-model factory built here, so they all
   * hold the same object.
   */
  private Provider<OrderHVARRepository> provideOrderHVARRepositoryProvider;

  private Provider<PartnersRepositoryImp> providePartnerRepositoryProvider;

  /**
   * Spelled Prodmotions. It backs providePromotionsProductsRepository,
   * providePromotionsRepositoryy, PromotionsViewModel.Factory and PaymentViewModel.Factory, so all
   * of them share one PromotionsRepository.
   */
  private Provider<PromotionsRepository> provideProdmotionsRepositoryProvider;

  /**
   * Besides its accessor, seven view-model factories read this repository: account statement, home
   * services, payment, service payment, general service, mobile data packages and auto funding.
   */
  private Provider<AutoFondeoRepository> provideAutoFondeoRepositoryProvider;

  private Provider<ReportMovementsPosRepository> provideReportMovementsPosRepositoryProvider;

  /**
   * View-model factories begin here. Unlike the factories made by the getFactory helpers, these
   * are cached, so every screen that receives one gets the identical factory object.
   */
  private Provider<ProductsListViewModel.Factory> provideProductsListViewModelFactoryProvider;

  /**
   * Has no public accessor in this class. Only injectMainSuppliersActivity and injectHomeActivity
   * read it, and both receive the same cached factory.
   */
  private Provider<HomeViewModel.Factory> provideHomeViewModelFactoryProvider;

  /**
   * Unlike its neighbours, this view-model factory is produced by RepositoryModule rather than
   * ViewModelFactoryModule. MikrotikConfigurationFragment and the public Mikrotik accessor both
   * read it.
   */
  private Provider<MikrotikConfigurationViewModel.Factory> provideMikrotikConfigurationViewModelProvider;

  private Provider<VisitsListViewModel.Factory> provideVisitsViewModelProvider;

  private Provider<TransactionViewModel.Factory> provideTransactionViewModelFactoryProvider;

  private Provider<ServiceCompanyViewModel.Factory> provideServiceCompanyViewModelProvider;

  /**
   * Holds the HistoricalInventoryDetailDialogViewModel factory under a ChargeInventory name. The
   * public accessor and the detail dialog's injector both read it.
   */
  private Provider<HistoricalInventoryDetailDialogViewModel.Factory> provideChargeInventoryDetailDialogViewModelProvider;

  private Provider<ResumeHistoricalInventoryDetailDialogViewModel.Factory> provideResumeHistoricalInventoryDetailDialogViewModelProvider;

  private Provider<CashFlowInputDialogViewModel.Factory> provideCashFlowInputDialogViewModelProvider;

  private Provider<FundingRetirementInputDialogViewModel.Factory> provideFundingRetirementInputDialogViewModelProvider;

  private Provider<ChangeQuestionSecretDialogViewModel.Factory> provideChangeQuestionSecretDialogViewModelProvider;

  private Provider<MessagesErrorViewModel.Factory> provideMessagesErrorViewModelProvider;

  private Provider<HVARReceiverOrderDialogViewModel.Factory> provideHVARReceiverOrderDialogViewModelProvider;

  private Provider<CashDrawerPopupViewModel.Factory> provideCashDrawerPopupViewModelFactoryProvider;

  private Provider<BankViewModel.Factory> provideBankViewModelProvider;

  private Provider<ProductViewModel.Factory> provideProductViewModelFactoryProvider;

  private Provider<CashFlowViewModel.Factory> provideCashFlowViewModelProvider;

  private Provider<SalesReportViewModel.Factory> provideSalesReportViewModelProvider;

  /**
   * HistoricalInventoryViewModel factory stored under a ChargeInventory name. It is given to
   * HistoricalInventoryFragment and returned by provideChargeInventoryViewModelFactory.
   */
  private Provider<HistoricalInventoryViewModel.Factory> provideChargeInventoryViewModelProvider;

  private Provider<AdministrationViewModel.Factory> provideAdministrationViewModelFactoryProvider;

  private Provider<ProfileViewModel.Factory> provideProfileViewModelFactoryProvider;

  /**
   * One RateViewModel.Factory, shared by RateOrderNipDialog, RateNPSDialog and
   * provideRateViewModelFactory.
   */
  private Provider<RateViewModel.Factory> provideRateDialogViewModelProvider;

  private Provider<OnBoardingViewModel.Factory> provideOnBoardingViewModelFactoryProvider;

  /**
   * The Tae-named field holds a GenericServicesViewModel.Factory. GenericServicesActivity and
   * provideTaeViewModelFactory both read it.
   */
  private Provider<GenericServicesViewModel.Factory> provideTaeViewModelFactoryProvider;

  /**
   * Shared FondeoInfoViewModel factory. It is handed to FondeoInfoActivity, to the two funding
   * fragments in the fondeo fragment package, to FondingBalanceInfoActivity and to
   * provideFondeoInfoViewModel.
   */
  private Provider<FondeoInfoViewModel.Factory> provideFondeoInfoViewModelFactoryProvider;

  private Provider<AccountFundingViewModel.Factory> provideAccountFundingViewModelProvider;

  private Provider<FundingManagerViewModel.Factory> provideFundingManagerViewModelProvider;

  private Provider<MiBrioViewModel.Factory> provideMiBrioViewModelFactoryProvider;

  /**
   * No public accessor. The BulkProductForSale, Payment and Inventory view-model factories each
   * read this one InventoryRepository.
   */
  private Provider<InventoryRepository> provideInventoryRepositoryProvider;

  private Provider<EmployeeListViewModel.Factory> provideEmployeeListViewModelProvider;

  /**
   * Despite the name, this holds the EmployeeViewModel.Factory from ViewModelFactoryModule.
   * EmployeeActivity and ChangePasswordActivity both receive it.
   */
  private Provider<EmployeeViewModel.Factory> provideEmployeeRepositoryProvider;

  /**
   * The favourite-services factory is given to nine screens: HomeServicesFragment plus the
   * general, phone, mobile data, Sonect, transport, card purchase, card recharge and generic
   * services activities. All nine share this single object.
   */
  private Provider<FavoriteServicesViewModel.Factory> provideFavoriteServicesViewModelFactoryProvider;

  /**
   * Reached only through provideFavoriteServicesRepository. No factory built in this class takes
   * it.
   */
  private Provider<FavoritesServicesRepository> provideFavoriteServicesRepositoryProvider;

  /**
   * The PromotionsApiService binding is separate from the PromotionsRepository binding, and no
   * factory here passes one to the other.
   */
  private Provider<PromotionsApiService> providePromotionApiServiceProvider;

  /**
   * Reached only from Builder.build(), after the two required modules have been checked.
   * initialize therefore reads the builder's modules as given.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder on each call, so module settings are never carried over between
   * builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires every binding without creating any of them: DoubleCheck.provider only wraps the factory,
   * so no module method runs until the first get(). Each factory receives only its module, never
   * another provider. As a result this component passes no bindings into module methods, and
   * reordering these assignments does not change what gets built.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck guards the first creation with locking, so two threads calling get() at once
    // still end up sharing one ApiRest.
    this.provideApiRestProvider = DoubleCheck.provider(ApiRestModule_ProvideApiRestFactory.create(builder.apiRestModule));
    this.provideCustomerApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideCustomerApiServiceFactory.create(builder.apiRestModule));
    this.provideMigrationServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideMigrationServiceFactory.create(builder.apiRestModule));
    this.provideCatalogsApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideCatalogsApiServiceFactory.create(builder.apiRestModule));
    this.provideProductsServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideProductsServiceFactory.create(builder.apiRestModule));
    this.provideServiceAPIProvider = DoubleCheck.provider(ApiRestModule_ProvideServiceAPIFactory.create(builder.apiRestModule));
    this.provideTransactionsServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideTransactionsServiceFactory.create(builder.apiRestModule));
    this.provideInventoryServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideInventoryServiceFactory.create(builder.apiRestModule));
    this.provideInOutConceptsApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideInOutConceptsApiServiceFactory.create(builder.apiRestModule));
    this.provideAccountsFundingServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideAccountsFundingServiceFactory.create(builder.apiRestModule));
    this.provideChargeInventoryApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideChargeInventoryApiServiceFactory.create(builder.apiRestModule));
    this.provideMessagesErrorApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideMessagesErrorApiServiceFactory.create(builder.apiRestModule));
    this.provideNotificationsServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideNotificationsServiceFactory.create(builder.apiRestModule));
    this.provideLocationApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideLocationApiServiceFactory.create(builder.apiRestModule));
    this.provideMultimediaApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideMultimediaApiServiceFactory.create(builder.apiRestModule));
    this.provideMobileApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideMobileApiServiceFactory.create(builder.apiRestModule));
    this.provideOrderHVARServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideOrderHVARServiceFactory.create(builder.apiRestModule));
    this.provideCommercialOfferApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideCommercialOfferApiServiceFactory.create(builder.apiRestModule));
    // Repository bindings take builder.repositoryModule, which build() guarantees is set. Like the
    // services, they are built lazily on the first get().
    this.provideProductsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideProductsRepositoryFactory.create(builder.repositoryModule));
    this.provideCatalogsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCatalogsRepositoryFactory.create(builder.repositoryModule));
    this.provideShiftsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideShiftsRepositoryFactory.create(builder.repositoryModule));
    this.provideTransactionRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideTransactionRepositoryFactory.create(builder.repositoryModule));
    this.provideCreditClientRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCreditClientRepositoryFactory.create(builder.repositoryModule));
    this.provideEmployeeRepositoryProvider2 = DoubleCheck.provider(RepositoryModule_ProvideEmployeeRepositoryFactory.create(builder.repositoryModule));
    this.provideReportsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideReportsRepositoryFactory.create(builder.repositoryModule));
    // Service and repository bindings interleave from here. Because each factory depends only on
    // its module, the position of a line in this list has no effect.
    this.provideEmployeeServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideEmployeeServiceFactory.create(builder.apiRestModule));
    this.provideVisitsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideVisitsRepositoryFactory.create(builder.repositoryModule));
    this.provideVisitsServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideVisitsServiceFactory.create(builder.apiRestModule));
    this.provideCheckInServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideCheckInServiceFactory.create(builder.apiRestModule));
    this.provideSalesReportRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSalesReportRepositoryFactory.create(builder.repositoryModule));
    this.providePosRoleRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePosRoleRepositoryFactory.create(builder.repositoryModule));
    this.providePosRoleServiceProvider = DoubleCheck.provider(ApiRestModule_ProvidePosRoleServiceFactory.create(builder.apiRestModule));
    this.provideShiftsApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideShiftsApiServiceFactory.create(builder.apiRestModule));
    this.provideAuthRepositoryDIProvider = DoubleCheck.provider(RepositoryModule_ProvideAuthRepositoryDIFactory.create(builder.repositoryModule));
    this.provideAuthServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideAuthServiceFactory.create(builder.apiRestModule));
    this.provideReportsApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideReportsApiServiceFactory.create(builder.apiRestModule));
    this.provideConfigurationApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvideConfigurationApiServiceFactory.create(builder.apiRestModule));
    this.provideFundingApiServicesProvider = DoubleCheck.provider(ApiRestModule_ProvideFundingApiServicesFactory.create(builder.apiRestModule));
    this.provideServiceRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideServiceRepositoryFactory.create(builder.repositoryModule));
    this.provideMessagesErrorRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMessagesErrorRepositoryFactory.create(builder.repositoryModule));
    this.provideInOutConceptsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideInOutConceptsRepositoryFactory.create(builder.repositoryModule));
    this.provideAccountsFundingRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAccountsFundingRepositoryFactory.create(builder.repositoryModule));
    this.provideChargeInventoryRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideChargeInventoryRepositoryFactory.create(builder.repositoryModule));
    this.provideConfigurationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideConfigurationRepositoryFactory.create(builder.repositoryModule));
    this.provideCommissionSimulatorRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCommissionSimulatorRepositoryFactory.create(builder.repositoryModule));
    this.provideNotificationRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideNotificationRepositoryFactory.create(builder.repositoryModule));
    this.provideCashDrawerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCashDrawerRepositoryFactory.create(builder.repositoryModule));
    this.provideAuthRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAuthRepositoryFactory.create(builder.repositoryModule));
    this.provideRegisterRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideRegisterRepositoryFactory.create(builder.repositoryModule));
    this.provideStoreRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideStoreRepositoryFactory.create(builder.repositoryModule));
    this.provideMobileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMobileRepositoryFactory.create(builder.repositoryModule));
    this.provideMikrotikRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideMikrotikRepositoryFactory.create(builder.repositoryModule));
    this.provideProfileRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideProfileRepositoryFactory.create(builder.repositoryModule));
    this.provideSalesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideSalesRepositoryFactory.create(builder.repositoryModule));
    this.provideCustomerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideCustomerRepositoryFactory.create(builder.repositoryModule));
    this.provideOrderHVARRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideOrderHVARRepositoryFactory.create(builder.repositoryModule));
    this.providePartnerRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvidePartnerRepositoryFactory.create(builder.repositoryModule));
    this.provideProdmotionsRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideProdmotionsRepositoryFactory.create(builder.repositoryModule));
    this.provideAutoFondeoRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideAutoFondeoRepositoryFactory.create(builder.repositoryModule));
    this.provideReportMovementsPosRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideReportMovementsPosRepositoryFactory.create(builder.repositoryModule));
    // View-model factories take builder.viewModelFactoryModule. build() supplies a default
    // instance when none was set.
    this.provideProductsListViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideProductsListViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideHomeViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideHomeViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    // The one view-model factory created through repositoryModule rather than
    // viewModelFactoryModule.
    this.provideMikrotikConfigurationViewModelProvider = DoubleCheck.provider(RepositoryModule_ProvideMikrotikConfigurationViewModelFactory.create(builder.repositoryModule));
    this.provideVisitsViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideVisitsViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideTransactionViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideTransactionViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideServiceCompanyViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideServiceCompanyViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideChargeInventoryDetailDialogViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideChargeInventoryDetailDialogViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideResumeHistoricalInventoryDetailDialogViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideResumeHistoricalInventoryDetailDialogViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideCashFlowInputDialogViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideCashFlowInputDialogViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideFundingRetirementInputDialogViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideFundingRetirementInputDialogViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideChangeQuestionSecretDialogViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideChangeQuestionSecretDialogViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideMessagesErrorViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideMessagesErrorViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideHVARReceiverOrderDialogViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideHVARReceiverOrderDialogViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideCashDrawerPopupViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideCashDrawerPopupViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideBankViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideBankViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideProductViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideProductViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideCashFlowViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideCashFlowViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideSalesReportViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSalesReportViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideChargeInventoryViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideChargeInventoryViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideAdministrationViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideAdministrationViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideProfileViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideProfileViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideRateDialogViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideRateDialogViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideOnBoardingViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideOnBoardingViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideTaeViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideTaeViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideFondeoInfoViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideFondeoInfoViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideAccountFundingViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideAccountFundingViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideFundingManagerViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideFundingManagerViewModelFactory.create(builder.viewModelFactoryModule));
    this.provideMiBrioViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideMiBrioViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    // The inventory repository sits among the view-model factories, yet it still comes from
    // repositoryModule like the other repositories.
    this.provideInventoryRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideInventoryRepositoryFactory.create(builder.repositoryModule));
    this.provideEmployeeListViewModelProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideEmployeeListViewModelFactory.create(builder.viewModelFactoryModule));
    // The EmployeeRepository-named factory method of ViewModelFactoryModule, whose result is
    // stored as an EmployeeViewModel.Factory.
    this.provideEmployeeRepositoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideEmployeeRepositoryFactory.create(builder.viewModelFactoryModule));
    this.provideFavoriteServicesViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideFavoriteServicesViewModelFactoryFactory.create(builder.viewModelFactoryModule));
    this.provideFavoriteServicesRepositoryProvider = DoubleCheck.provider(RepositoryModule_ProvideFavoriteServicesRepositoryFactory.create(builder.repositoryModule));
    // Last binding. The promotion API service is created only when providePromotionsApiService is
    // first called.
    this.providePromotionApiServiceProvider = DoubleCheck.provider(ApiRestModule_ProvidePromotionApiServiceFactory.create(builder.apiRestModule));
  }

  /**
   * Gives the splash activity a new SplashViewModel.Factory, built over the cached StoreRepository
   * by the private getFactory.
   */
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(ClosedDrawerDayDetailActivity activity) {
    injectClosedDrawerDayDetailActivity(activity);
  }

  @Override
  public void inject(ClosedDrawerReportActivity activity) {
    injectClosedDrawerReportActivity(activity);
  }

  @Override
  public void inject(RequestRecharguesActivity activity) {
    injectRequestRecharguesActivity(activity);
  }

  /**
   * Writes nothing into this activity. A MovementsPosReportViewModel.Factory is available only by
   * calling provideMovementsPosReportViewModel directly.
   */
  @Override
  public void inject(MovementsPosReportActivity activity) {
  }

  /**
   * The best-selling report activity gets a new factory over the sales report and in/out concepts
   * repositories.
   */
  @Override
  public void inject(MovementsReportBestSellingActivity activity) {
    injectMovementsReportBestSellingActivity(activity);
  }

  @Override
  public void inject(TicketsPerOperationActivity activity) {
    injectTicketsPerOperationActivity(activity);
  }

  @Override
  public void inject(AccountStatementActivity activity) {
    injectAccountStatementActivity(activity);
  }

  @Override
  public void inject(CashBalanceActivity activity) {
    injectCashBalanceActivity(activity);
  }

  /**
   * HomeServicesFragment is the only target that receives three separate factories from one inject
   * call.
   */
  @Override
  public void inject(HomeServicesFragment fragment) {
    injectHomeServicesFragment(fragment);
  }

  @Override
  public void inject(DetailSaleMobileFragment fragment) {
    injectDetailSaleMobileFragment(fragment);
  }

  @Override
  public void inject(GeneralServicesPaymentFragment fragment) {
    injectGeneralServicesPaymentFragment(fragment);
  }

  @Override
  public void inject(GeneralServiceActivity activity) {
    injectGeneralServiceActivity(activity);
  }

  @Override
  public void inject(MobileDataRechargePaymentFragment fragment) {
    injectMobileDataRechargePaymentFragment(fragment);
  }

  /**
   * PhoneServicesActivity gets two shared factories but no view model of its own.
   */
  @Override
  public void inject(PhoneServicesActivity activity) {
    injectPhoneServicesActivity(activity);
  }

  @Override
  public void inject(MobileDataPackagesActivity activity) {
    injectMobileDataPackagesActivity(activity);
  }

  @Override
  public void inject(WithdrawCashFragment fragment) {
    injectWithdrawCashFragment(fragment);
  }

  @Override
  public void inject(ServicePaymentCompleteFragment fragment) {
    injectServicePaymentCompleteFragment(fragment);
  }

  @Override
  public void inject(ServicePaymentMethodsFragment fragment) {
    injectServicePaymentMethodsFragment(fragment);
  }

  @Override
  public void inject(PaymentServiceActivity activity) {
    injectPaymentServiceActivity(activity);
  }

  /**
   * The Sonect activity receives cached factories only: service company and favourite services.
   */
  @Override
  public void inject(ServiceSonectActivity activity) {
    injectServiceSonectActivity(activity);
  }

  @Override
  public void inject(FondeoPaymentActivity activity) {
    injectFondeoPaymentActivity(activity);
  }

  @Override
  public void inject(TransportRechargePaymentFragment fragment) {
    injectTransportRechargePaymentFragment(fragment);
  }

  @Override
  public void inject(TransportPaymentFragment fragment) {
    injectTransportPaymentFragment(fragment);
  }

  @Override
  public void inject(TransportServiceSaleFragment fragment) {
    injectTransportServiceSaleFragment(fragment);
  }

  @Override
  public void inject(TransportServiceRechargeFragment fragment) {
    injectTransportServiceRechargeFragment(fragment);
  }

  @Override
  public void inject(AdministrationFragment fragment) {
    injectAdministrationFragment(fragment);
  }

  @Override
  public void inject(MiBrioFragment fragment) {
    injectMiBrioFragment(fragment);
  }

  @Override
  public void inject(TransportServiceActivity activity) {
    injectTransportServiceActivity(activity);
  }

  @Override
  public void inject(ProductActivity activity) {
    injectProductActivity(activity);
  }

  @Override
  public void inject(InventoryFragment fragment) {
    injectInventoryFragment(fragment);
  }

  /**
   * Sets nothing on the activity. Through injection, the CashFlowViewModel factory reaches only
   * CashFlowFragment and SuppliersProductsFragment.
   */
  @Override
  public void inject(CashFlowActivity activity) {
  }

  @Override
  public void inject(CashFlowFragment fragment) {
    injectCashFlowFragment(fragment);
  }

  @Override
  public void inject(AccountFundingFragment fragment) {
    injectAccountFundingFragment(fragment);
  }

  @Override
  public void inject(FundingHistoryFragment fragment) {
    injectFundingHistoryFragment(fragment);
  }

  @Override
  public void inject(HistoricalInventoryFragment fragment) {
    injectHistoricalInventoryFragment(fragment);
  }

  @Override
  public void inject(EmployeeListFragment fragment) {
    injectEmployeeListFragment(fragment);
  }

  @Override
  public void inject(MikrotikConfigurationFragment fragment) {
    injectMikrotikConfigurationFragment(fragment);
  }

  @Override
  public void inject(SalesReportFragment fragment) {
    injectSalesReportFragment(fragment);
  }

  /**
   * The payment activity is one of three payment targets that also receive a credit-clients
   * factory.
   */
  @Override
  public void inject(PaymentActivity activity) {
    injectPaymentActivity(activity);
  }

  @Override
  public void inject(NotificationsActivity activity) {
    injectNotificationsActivity(activity);
  }

  @Override
  public void inject(PaymentProductsFragment fragment) {
    injectPaymentProductsFragment(fragment);
  }

  @Override
  public void inject(PaymentServiceFragment fragment) {
    injectPaymentServiceFragment(fragment);
  }

  @Override
  public void inject(InternetServicePaymentFragment fragment) {
    injectInternetServicePaymentFragment(fragment);
  }

  @Override
  public void inject(PaymentMethodsFragment fragment) {
    injectPaymentMethodsFragment(fragment);
  }

  @Override
  public void inject(PaymentTotalSaleFragment fragment) {
    injectPaymentTotalSaleFragment(fragment);
  }

  @Override
  public void inject(PaymentCompleteMobileFragment fragment) {
    injectPaymentCompleteMobileFragment(fragment);
  }

  @Override
  public void inject(PaymentCompleteFragment fragment) {
    injectPaymentCompleteFragment(fragment);
  }

  @Override
  public void inject(ServiceCompanyDialog dialog) {
    injectServiceCompanyDialog(dialog);
  }

  @Override
  public void inject(ServiceCompanyBrioDialog dialog) {
    injectServiceCompanyBrioDialog(dialog);
  }

  @Override
  public void inject(CashDrawDialog dialog) {
    injectCashDrawDialog(dialog);
  }

  @Override
  public void inject(HistoricalInventoryDetailDialog dialog) {
    injectHistoricalInventoryDetailDialog(dialog);
  }

  @Override
  public void inject(ResumeHistoricalInventoryDetailDialog dialog) {
    injectResumeHistoricalInventoryDetailDialog(dialog);
  }

  @Override
  public void inject(CashFlowInputDialog dialog) {
    injectCashFlowInputDialog(dialog);
  }

  @Override
  public void inject(FundingRetirementInputDialog dialog) {
    injectFundingRetirementInputDialog(dialog);
  }

  @Override
  public void inject(ChangeQuestionSecretDialog dialog) {
    injectChangeQuestionSecretDialog(dialog);
  }

  @Override
  public void inject(OrderConfirmHVARDialog dialog) {
    injectOrderConfirmHVARDialog(dialog);
  }

  @Override
  public void inject(ConfirmHVARCompleteDialog dialog) {
    injectConfirmHVARCompleteDialog(dialog);
  }

  @Override
  public void inject(MessageErrorDialog dialog) {
    injectMessageErrorDialog(dialog);
  }

  @Override
  public void inject(BrioCardDialog dialog) {
    injectBrioCardDialog(dialog);
  }

  @Override
  public void inject(BuyCardBrioActivity activity) {
    injectBuyCardBrioActivity(activity);
  }

  @Override
  public void inject(BuyCardPaymentFragment fragment) {
    injectBuyCardPaymentFragment(fragment);
  }

  @Override
  public void inject(BrioCardRechargePaymentFragment fragment) {
    injectBrioCardRechargePaymentFragment(fragment);
  }

  @Override
  public void inject(RechargeCardBrioActivity activity) {
    injectRechargeCardBrioActivity(activity);
  }

  @Override
  public void inject(ServiceCompanyCostDialog dialog) {
    injectServiceCompanyCostDialog(dialog);
  }

  @Override
  public void inject(BulkProductForSaleDialog dialog) {
    injectBulkProductForSaleDialog(dialog);
  }

  /**
   * Targets a broadcast receiver rather than a screen. It receives repositories instead of a
   * factory.
   */
  @Override
  public void inject(NotificationBroadcastReceiver receiver) {
    injectNotificationBroadcastReceiver(receiver);
  }

  /**
   * DownloadWork receives just the cached ConfigurationRepository.
   */
  @Override
  public void inject(DownloadWork work) {
    injectDownloadWork(work);
  }

  @Override
  public void inject(SearchProductDialog dialog) {
    injectSearchProductDialog(dialog);
  }

  @Override
  public void inject(CommissionSimulatorActivity activity) {
    injectCommissionSimulatorActivity(activity);
  }

  @Override
  public void inject(CashDrawerPopup popup) {
    injectCashDrawerPopup(popup);
  }

  @Override
  public void inject(GenericPopupMenu menu) {
    injectGenericPopupMenu(menu);
  }

  @Override
  public void inject(HVARMainViewFragment fragment) {
    injectHVARMainViewFragment(fragment);
  }

  @Override
  public void inject(MyOrderActivity activity) {
    injectMyOrderActivity(activity);
  }

  @Override
  public void inject(CreditClientsActivity activity) {
    injectCreditClientsActivity(activity);
  }

  /**
   * No-op. This dialog receives no factory, unlike SelectClientToBuyCreditDialog, which gets a
   * CreditClientsViewModel factory.
   */
  @Override
  public void inject(AddOrEditCreditClientDialog dialog) {
  }

  /**
   * Left untouched. Within the credit clients screens, only the activity and
   * SelectClientToBuyCreditDialog receive the CreditClientsViewModel factory.
   */
  @Override
  public void inject(CreditClientsListFragment fragment) {
  }

  @Override
  public void inject(ClientCreditReportHistoryFragment fragment) {
    injectClientCreditReportHistoryFragment(fragment);
  }

  @Override
  public void inject(ConfirmHVARActivity activity) {
    injectConfirmHVARActivity(activity);
  }

  @Override
  public void inject(ConfirmHVARFragment fragment) {
    injectConfirmHVARFragment(fragment);
  }

  @Override
  public void inject(ConfirmHVARProductsFragment fragment) {
    injectConfirmHVARProductsFragment(fragment);
  }

  @Override
  public void inject(ConfirmHVARCompleteFragment fragment) {
    injectConfirmHVARCompleteFragment(fragment);
  }

  @Override
  public void inject(HVARHistoricalFragment fragment) {
    injectHVARHistoricalFragment(fragment);
  }

  @Override
  public void inject(MainSuppliersActivity activity) {
    injectMainSuppliersActivity(activity);
  }

  @Override
  public void inject(SuppliersAdministrationActivity activity) {
    injectSuppliersAdministrationActivity(activity);
  }

  @Override
  public void inject(SuppliersProductsFragment fragment) {
    injectSuppliersProductsFragment(fragment);
  }

  @Override
  public void inject(DaysSuppliersMobileDialog dialog) {
    injectDaysSuppliersMobileDialog(dialog);
  }

  @Override
  public void inject(ClearProductsListDialog dialog) {
    injectClearProductsListDialog(dialog);
  }

  /**
   * Nothing is injected here, while the other suppliers targets each receive a SuppliersViewModel
   * factory from getFactory21.
   */
  @Override
  public void inject(MainDaysSuppliersFragment fragment) {
  }

  @Override
  public void inject(MyProductsFragment fragment) {
    injectMyProductsFragment(fragment);
  }

  /**
   * The home activity receives four factories, more than any other target.
   */
  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public void inject(ShowDetailSaleActivity activity) {
    injectShowDetailSaleActivity(activity);
  }

  @Override
  public void inject(AdmonCashDrawActivity activity) {
    injectAdmonCashDrawActivity(activity);
  }

  @Override
  public void inject(EditUnitProductFormFragment fragment) {
    injectEditUnitProductFormFragment(fragment);
  }

  @Override
  public void inject(EditBulkProductFormFragment fragment) {
    injectEditBulkProductFormFragment(fragment);
  }

  @Override
  public void inject(EmployeeActivity activity) {
    injectEmployeeActivity(activity);
  }

  @Override
  public void inject(InsuranceFragment fragment) {
    injectInsuranceFragment(fragment);
  }

  @Override
  public void inject(InsurancePaymentFragment fragment) {
    injectInsurancePaymentFragment(fragment);
  }

  @Override
  public void inject(ProfileActivity activity) {
    injectProfileActivity(activity);
  }

  @Override
  public void inject(HVARResumeHistoricalDetailDialog dialog) {
    injectHVARResumeHistoricalDetailDialog(dialog);
  }

  @Override
  public void inject(RateOrderNipDialog dialog) {
    injectRateOrderNipDialog(dialog);
  }

  @Override
  public void inject(RateNPSDialog dialog) {
    injectRateNPSDialog(dialog);
  }

  @Override
  public void inject(OnBoardingActivity activity) {
    injectOnBoardingActivity(activity);
  }

  @Override
  public void inject(GenericServicesActivity activity) {
    injectGenericServicesActivity(activity);
  }

  /**
   * The terminal request flow is not injected at all: this method and the four that follow it
   * return without touching their argument.
   */
  @Override
  public void inject(TerminalRequestActivity activity) {
  }

  @Override
  public void inject(TerminalRegistrationFragment fragment) {
  }

  @Override
  public void inject(DocumentationTerminalFragment fragment) {
  }

  @Override
  public void inject(FinishRequestTerminalFragment fragment) {
  }

  @Override
  public void inject(InformationTerminalFragment fragment) {
  }

  @Override
  public void inject(CardPaymentMobileActivity activity) {
    injectCardPaymentMobileActivity(activity);
  }

  @Override
  public void inject(FondeoInfoActivity activity) {
    injectFondeoInfoActivity(activity);
  }

  @Override
  public void inject(AdministrationActivity activity) {
    injectAdministrationActivity(activity);
  }

  @Override
  public void inject(FundingBankAztecaFragment fragment) {
    injectFundingBankAztecaFragment(fragment);
  }

  @Override
  public void inject(FundingPaynetFragment fragment) {
    injectFundingPaynetFragment(fragment);
  }

  /**
   * Unlike the two other funding fragments in the same package, this one receives no
   * FondeoInfoViewModel factory.
   */
  @Override
  public void inject(AfiliatesPaynetFragment fragment) {
  }

  @Override
  public void inject(FondingBalanceInfoActivity activity) {
    injectFondingBalanceInfoActivity(activity);
  }

  /**
   * Nothing is set on the funding manager activity. Fragments in the same package are injected
   * separately through their own inject methods.
   */
  @Override
  public void inject(FundingManagerActivity activity) {
  }

  @Override
  public void inject(NewCardFundingDialog dialog) {
    injectNewCardFundingDialog(dialog);
  }

  @Override
  public void inject(SelectClientToBuyCreditDialog dialog) {
    injectSelectClientToBuyCreditDialog(dialog);
  }

  /**
   * The historical auto-funding activity is returned untouched.
   */
  @Override
  public void inject(HistoricalAutoFondeoActivity activity) {
  }

  @Override
  public void inject(ChangePasswordActivity activity) {
    injectChangePasswordActivity(activity);
  }

  /**
   * HomePageFragment receives nothing from this component.
   */
  @Override
  public void inject(HomePageFragment fragment) {
  }

  @Override
  public void inject(HomeFundingFragment fragment) {
    injectHomeFundingFragment(fragment);
  }

  /**
   * Empty, unlike FundingRetirementInputDialog, which gets its cached input factory.
   */
  @Override
  public void inject(AccountFundingInputDialog dialog) {
  }

  @Override
  public void inject(AutofondeoFragment fragment) {
    injectAutofondeoFragment(fragment);
  }

  @Override
  public void inject(FundingMenuFragment fragment) {
    injectFundingMenuFragment(fragment);
  }

  /**
   * SalesListFragment has no dependencies set here.
   */
  @Override
  public void inject(SalesListFragment fragment) {
  }

  /**
   * Takes a view model rather than a screen, but does nothing with it.
   */
  @Override
  public void inject(VideoHomepageViewModel model) {
  }

  /**
   * A no-op, like the next four methods. The HVAR order product list factory goes to
   * MyOrderActivity, not to this fragment.
   */
  @Override
  public void inject(HVAROrderProductListFragment fragment) {
  }

  @Override
  public void inject(MyOrderFragment fragment) {
  }

  @Override
  public void inject(SalesHVARFragment fragment) {
  }

  @Override
  public void inject(SalesHVARListFragment fragment) {
  }

  /**
   * The Mikrotik activity is left as is. The configuration factory is injected into
   * MikrotikConfigurationFragment.
   */
  @Override
  public void inject(MikrotikConfigurationActivity activity) {
  }

  /**
   * VisitsActivity is not injected. VisitsListViewModel.Factory is reachable only through
   * provideVisitsListViewModelFactory.
   */
  @Override
  public void inject(VisitsActivity activity) {
  }

  /**
   * Accessors from here down to provideReportMovementsPosRepository mostly call get() on a cached
   * provider; the exceptions build new objects and are noted where they appear. For example,
   * calling provideApiRest twice returns the same reference both times.
   */
  @Override
  public ApiRest provideApiRest() {
    return provideApiRestProvider.get();
  }

  @Override
  public CustomerApiService provideCustomerApiService() {
    return provideCustomerApiServiceProvider.get();
  }

  @Override
  public MigrationService provideMigrationService() {
    return provideMigrationServiceProvider.get();
  }

  @Override
  public CatalogsApiService provideCatalogsApiService() {
    return provideCatalogsApiServiceProvider.get();
  }

  @Override
  public ProductsService provideProductsService() {
    return provideProductsServiceProvider.get();
  }

  @Override
  public ServiceAPI provideServiceAPI() {
    return provideServiceAPIProvider.get();
  }

  @Override
  public TransactionsService provideTransactionsService() {
    return provideTransactionsServiceProvider.get();
  }

  @Override
  public InventoryService provideInventoryService() {
    return provideInventoryServiceProvider.get();
  }

  @Override
  public InOutConceptsApiService provideInOutConceptsApiService() {
    return provideInOutConceptsApiServiceProvider.get();
  }

  @Override
  public AccountsFundingService provideAccountsFundingService() {
    return provideAccountsFundingServiceProvider.get();
  }

  @Override
  public InventoryLogApiService provideChargeInventoryApiService() {
    return provideChargeInventoryApiServiceProvider.get();
  }

  @Override
  public MessagesErrorApiService provideMessagesErrorApiService() {
    return provideMessagesErrorApiServiceProvider.get();
  }

  @Override
  public NotificationsService provideNotificationsService() {
    return provideNotificationsServiceProvider.get();
  }

  @Override
  public LocationApiService provideLocationApiService() {
    return provideLocationApiServiceProvider.get();
  }

  @Override
  public MultimediaApiService provideMultimediaApiService() {
    return provideMultimediaApiServiceProvider.get();
  }

  @Override
  public MobileApiService provideMobileApiService() {
    return provideMobileApiServiceProvider.get();
  }

  @Override
  public OrderHVARService provideHVAROrderService() {
    return provideOrderHVARServiceProvider.get();
  }

  @Override
  public CommercialOfferApi provideCommercialOfferApiService() {
    return provideCommercialOfferApiServiceProvider.get();
  }

  @Override
  public ProductsRepository provideProductsRepository() {
    return provideProductsRepositoryProvider.get();
  }

  @Override
  public CatalogsRepository provideCatalogsRepository() {
    return provideCatalogsRepositoryProvider.get();
  }

  @Override
  public ShiftsRepository provideShiftsRepository() {
    return provideShiftsRepositoryProvider.get();
  }

  @Override
  public TransactionsRepository provideTransactionsRepository() {
    return provideTransactionRepositoryProvider.get();
  }

  @Override
  public CreditClientRepository provideCreditClientRepository() {
    return provideCreditClientRepositoryProvider.get();
  }

  /**
   * Reads the suffixed field. This accessor is the only public route to the EmployeeRepository.
   */
  @Override
  public EmployeeRepository provideEmployeeRepository() {
    return provideEmployeeRepositoryProvider2.get();
  }

  @Override
  public ReportsRepository provideReportsRepository() {
    return provideReportsRepositoryProvider.get();
  }

  @Override
  public EmployeeService provideEmployeeService() {
    return provideEmployeeServiceProvider.get();
  }

  @Override
  public VisitsRepositoryImp provideVisitsRepository() {
    return provideVisitsRepositoryProvider.get();
  }

  @Override
  public VisitsService provideVisitsService() {
    return provideVisitsServiceProvider.get();
  }

  @Override
  public CheckInService provideCheckInService() {
    return provideCheckInServiceProvider.get();
  }

  @Override
  public SalesReportRepository provideSalesReportRepository() {
    return provideSalesReportRepositoryProvider.get();
  }

  @Override
  public PosRoleRepository providePosRoleRepository() {
    return providePosRoleRepositoryProvider.get();
  }

  @Override
  public PosRoleService providePosRoleService() {
    return providePosRoleServiceProvider.get();
  }

  @Override
  public ShiftsApiService provideShiftsApiService() {
    return provideShiftsApiServiceProvider.get();
  }

  @Override
  public AuthRepositoryDI provideAuthRepositoryDI() {
    return provideAuthRepositoryDIProvider.get();
  }

  @Override
  public AuthService provideAuthService() {
    return provideAuthServiceProvider.get();
  }

  @Override
  public ReportsApiService provideReportsApiService() {
    return provideReportsApiServiceProvider.get();
  }

  @Override
  public ConfigurationApiService provideConfigurationApiService() {
    return provideConfigurationApiServiceProvider.get();
  }

  @Override
  public FundingApiServices provideFundingApiServices() {
    return provideFundingApiServicesProvider.get();
  }

  @Override
  public ServiceRepository provideServiceRepository() {
    return provideServiceRepositoryProvider.get();
  }

  @Override
  public MessagesErrorRepository provideMessagesErrorRepository() {
    return provideMessagesErrorRepositoryProvider.get();
  }

  /**
   * Not cached: each call builds a new BankRepository with its no-argument constructor, so two
   * callers never share one. No other binding here depends on it.
   */
  @Override
  public BankRepository provideBankRepository() {
    return new BankRepository();
  }

  @Override
  public InOutConceptsRepository provideInOutConceptsRepository() {
    return provideInOutConceptsRepositoryProvider.get();
  }

  @Override
  public AccountsFundingRepository provideAccountsFundingRepository() {
    return provideAccountsFundingRepositoryProvider.get();
  }

  @Override
  public ChargeInventoryRepository provideChargeInventoryRepository() {
    return provideChargeInventoryRepositoryProvider.get();
  }

  @Override
  public ConfigurationRepository provideConfigurationRepository() {
    return provideConfigurationRepositoryProvider.get();
  }

  @Override
  public CommissionSimulatorRepository provideCommissionSimulatorRepository() {
    return provideCommissionSimulatorRepositoryProvider.get();
  }

  @Override
  public NotificationRepository provideNotificationRepository() {
    return provideNotificationRepositoryProvider.get();
  }

  @Override
  public CashDrawerRepository provideCashDrawerRepository() {
    return provideCashDrawerRepositoryProvider.get();
  }

  @Override
  public AuthRepository provideAuthRepository() {
    return provideAuthRepositoryProvider.get();
  }

  @Override
  public RegisterRepository provideRegisterRepository() {
    return provideRegisterRepositoryProvider.get();
  }

  /**
   * Creates a new LocationRepository on each call around the cached LocationApiService. The
   * repository objects differ between calls, while the service they wrap is shared.
   */
  @Override
  public LocationRepository provideLocationRepository() {
    return new LocationRepository(provideLocationApiServiceProvider.get());
  }

  /**
   * Calls OnBoardingRepository_Factory.newOnBoardingRepository on every call, so nothing is cached
   * and no argument is passed. The onboarding view-model factory is a separate, cached binding.
   */
  @Override
  public OnBoardingRepository provideOnBoardingRepository() {
    return OnBoardingRepository_Factory.newOnBoardingRepository();
  }

  @Override
  public StoreRepository provideStoreRepository() {
    return provideStoreRepositoryProvider.get();
  }

  /**
   * Same pattern as provideLocationRepository: a fresh MultimediaRepository per call over the one
   * cached MultimediaApiService.
   */
  @Override
  public MultimediaRepository provideMultimediaRepository() {
    return new MultimediaRepository(provideMultimediaApiServiceProvider.get());
  }

  @Override
  public MobileRepository provideMobileRepository() {
    return provideMobileRepositoryProvider.get();
  }

  @Override
  public MikrotikRepositoryImp provideMikrotikRepository() {
    return provideMikrotikRepositoryProvider.get();
  }

  @Override
  public ProfileRepository provideProfileRepository() {
    return provideProfileRepositoryProvider.get();
  }

  @Override
  public SalesRepository provideSalesRepository() {
    return provideSalesRepositoryProvider.get();
  }

  /**
   * This method and provideOrderHVARRepository return the same cached OrderHVARRepository.
   */
  @Override
  public OrderHVARRepository provideOrderHVARProductsRepository() {
    return provideOrderHVARRepositoryProvider.get();
  }

  @Override
  public OrderHVARRepository provideOrderHVARRepository() {
    return provideOrderHVARRepositoryProvider.get();
  }

  @Override
  public PartnersRepositoryImp providePartnerRepository() {
    return providePartnerRepositoryProvider.get();
  }

  /**
   * Returns the cached promotions repository, the same object that providePromotionsRepositoryy
   * returns.
   */
  @Override
  public PromotionsRepository providePromotionsProductsRepository() {
    return provideProdmotionsRepositoryProvider.get();
  }

  @Override
  public AutoFondeoRepository provideAutoFondeoRepository() {
    return provideAutoFondeoRepositoryProvider.get();
  }

  @Override
  public ReportMovementsPosRepository provideReportMovementsPosRepository() {
    return provideReportMovementsPosRepositoryProvider.get();
  }

  /**
   * View-model factory accessors follow. Some return a cached factory; others build a new one per
   * call from cached repositories.
   */
  @Override
  public ProductsListViewModel.Factory provideProductsListViewModelFactory() {
    return provideProductsListViewModelFactoryProvider.get();
  }

  /**
   * Returns the same factory object that MikrotikConfigurationFragment receives.
   */
  @Override
  public MikrotikConfigurationViewModel.Factory provideMikrotikConfiguraitionViewModelFactory() {
    return provideMikrotikConfigurationViewModelProvider.get();
  }

  @Override
  public VisitsListViewModel.Factory provideVisitsListViewModelFactory() {
    return provideVisitsViewModelProvider.get();
  }

  @Override
  public TransactionViewModel.Factory provideTransactionViewModelFactory() {
    return provideTransactionViewModelFactoryProvider.get();
  }

  @Override
  public ServiceCompanyViewModel.Factory provideServiceCompanyViewModelFactory() {
    return provideServiceCompanyViewModelProvider.get();
  }

  /**
   * Returns the factory that HistoricalInventoryDetailDialog also gets, so both hold one instance.
   */
  @Override
  public HistoricalInventoryDetailDialogViewModel.Factory provideChargeInventoryDetailDialogViewModel(
      ) {
    return provideChargeInventoryDetailDialogViewModelProvider.get();
  }

  /**
   * The resume detail dialog receives this same cached object through its injector.
   */
  @Override
  public ResumeHistoricalInventoryDetailDialogViewModel.Factory provideResumeHistoricalInventoryDetailDialogViewModel(
      ) {
    return provideResumeHistoricalInventoryDetailDialogViewModelProvider.get();
  }

  /**
   * Shared with CashFlowInputDialog's injection.
   */
  @Override
  public CashFlowInputDialogViewModel.Factory provideCashFlowInputDialogViewModel() {
    return provideCashFlowInputDialogViewModelProvider.get();
  }

  @Override
  public FundingRetirementInputDialogViewModel.Factory provideFundingRetirementInputDialogViewModel(
      ) {
    return provideFundingRetirementInputDialogViewModelProvider.get();
  }

  @Override
  public ChangeQuestionSecretDialogViewModel.Factory provideChangeQuestionSecretDialogViewModel() {
    return provideChangeQuestionSecretDialogViewModelProvider.get();
  }

  @Override
  public MessagesErrorViewModel.Factory provideMessagesErrorViewModelFactory() {
    return provideMessagesErrorViewModelProvider.get();
  }

  @Override
  public CashDrawerPopupViewModel.Factory provideCashDrawerPopupViewModelFactory() {
    return provideCashDrawerPopupViewModelFactoryProvider.get();
  }

  @Override
  public BankViewModel.Factory provideBankViewModelFactory() {
    return provideBankViewModelProvider.get();
  }

  @Override
  public ProductViewModel.Factory provideProductViewModelFactory() {
    return provideProductViewModelFactoryProvider.get();
  }

  /**
   * Builds a new factory per call over the cached InventoryRepository.
   * injectBulkProductForSaleDialog calls this method, so each dialog injection yields its own
   * factory.
   */
  @Override
  public BulkProductForSaleViewModel.Factory provideBulkProductForSaleViewModelFactory() {
    return new BulkProductForSaleViewModel.Factory(provideInventoryRepositoryProvider.get());
  }

  /**
   * A new FondeoPaymentViewModel.Factory per call, wrapping the shared TransactionsRepository.
   * FondeoPaymentActivity is injected through this method.
   */
  @Override
  public FondeoPaymentViewModel.Factory provideFondeoPaymentViewModelFactory() {
    return new FondeoPaymentViewModel.Factory(provideTransactionRepositoryProvider.get());
  }

  @Override
  public CashFlowViewModel.Factory provideCashFlowViewModelFactory() {
    return provideCashFlowViewModelProvider.get();
  }

  /**
   * The same cached SalesReportViewModel factory that SalesReportFragment and MyProductsFragment
   * receive.
   */
  @Override
  public SalesReportViewModel.Factory provideSSalesReportViewModelFactory() {
    return provideSalesReportViewModelProvider.get();
  }

  @Override
  public HistoricalInventoryViewModel.Factory provideChargeInventoryViewModelFactory() {
    return provideChargeInventoryViewModelProvider.get();
  }

  /**
   * Not cached: a new NotificationsViewModel.Factory wraps the shared NotificationRepository on
   * every call, including each NotificationsActivity injection.
   */
  @Override
  public NotificationsViewModel.Factory provideNotificationsViewModelFactory() {
    return new NotificationsViewModel.Factory(provideNotificationRepositoryProvider.get());
  }

  @Override
  public AdministrationViewModel.Factory provideAdministrationViewModelFactory() {
    return provideAdministrationViewModelFactoryProvider.get();
  }

  @Override
  public ProfileViewModel.Factory provideProfileViewModelFactory() {
    return provideProfileViewModelFactoryProvider.get();
  }

  /**
   * Builds a new factory from four cached repositories, in the constructor's order: cash drawer,
   * auth, notifications, then HVAR orders. HVARMainViewFragment is injected through here.
   */
  @Override
  public HVARMainViewModel.Factory provideHVARMainViewModelFactory() {
    return new HVARMainViewModel.Factory(provideCashDrawerRepositoryProvider.get(), provideAuthRepositoryProvider.get(), provideNotificationRepositoryProvider.get(), provideOrderHVARRepositoryProvider.get());
  }

  /**
   * A new factory on each call over the shared OrderHVARRepository. MyOrderActivity receives one
   * through injectMyOrderActivity.
   */
  @Override
  public HVAROrderProductListViewModel.Factory provideHVARProductListViewModelFactory() {
    return new HVAROrderProductListViewModel.Factory(provideOrderHVARRepositoryProvider.get());
  }

  /**
   * Despite the Inventory name, returns a new GenericPopupMenuViewModel.Factory built on the
   * cached StoreRepository. GenericPopupMenu receives it.
   */
  @Override
  public GenericPopupMenuViewModel.Factory provideInventoryPopupViewModelFactory() {
    return new GenericPopupMenuViewModel.Factory(provideStoreRepositoryProvider.get());
  }

  /**
   * Six injection helpers call this, so each ConfirmHVAR screen or dialog gets its own factory
   * object, while the order, employee and profile repositories inside are the shared cached ones.
   * For example, injecting ConfirmHVARActivity and then ConfirmHVARFragment yields two factories
   * holding the same three repository references.
   */
  @Override
  public ConfirmHVARViewModel.Factory provideConfirmHVARViewModelFactory() {
    return new ConfirmHVARViewModel.Factory(provideOrderHVARRepositoryProvider.get(), provideEmployeeRepositoryProvider2.get(), provideProfileRepositoryProvider.get());
  }

  /**
   * Cached receiver-order dialog factory. No inject method in this class hands it out, so it is
   * reachable only through this accessor.
   */
  @Override
  public HVARReceiverOrderDialogViewModel.Factory provideHVARReceiverOrderDialogViewModelFactory(
      ) {
    return provideHVARReceiverOrderDialogViewModelProvider.get();
  }

  /**
   * A fresh factory per call over the shared order and profile repositories. Both
   * HVARHistoricalFragment and HVARResumeHistoricalDetailDialog are injected through here.
   */
  @Override
  public HVARHistoricalViewModel.Factory provideHVARHistoricalViewModelFactory() {
    return new HVARHistoricalViewModel.Factory(provideOrderHVARRepositoryProvider.get(), provideProfileRepositoryProvider.get());
  }

  /**
   * The rating dialogs receive this same cached factory.
   */
  @Override
  public RateViewModel.Factory provideRateViewModelFactory() {
    return provideRateDialogViewModelProvider.get();
  }

  @Override
  public OnBoardingViewModel.Factory provideOnBoardingViewModelFactory() {
    return provideOnBoardingViewModelFactoryProvider.get();
  }

  @Override
  public GenericServicesViewModel.Factory provideTaeViewModelFactory() {
    return provideTaeViewModelFactoryProvider.get();
  }

  @Override
  public FondeoInfoViewModel.Factory provideFondeoInfoViewModel() {
    return provideFondeoInfoViewModelFactoryProvider.get();
  }

  /**
   * Named like a repository accessor, but returns a new PromotionsViewModel.Factory over the
   * cached promotions and auth repositories. injectHomeActivity uses it for the promo factory.
   */
  @Override
  public PromotionsViewModel.Factory providePromotionsRepository() {
    return new PromotionsViewModel.Factory(provideProdmotionsRepositoryProvider.get(), provideAuthRepositoryProvider.get());
  }

  @Override
  public FavoriteServicesViewModel.Factory provideFavoriteServicesViewModel() {
    return provideFavoriteServicesViewModelFactoryProvider.get();
  }

  /**
   * Returns the cached favourites repository. The favourite-services view-model factory is a
   * separate binding and does not take it from here.
   */
  @Override
  public FavoritesServicesRepository provideFavoriteServicesRepository() {
    return provideFavoriteServicesRepositoryProvider.get();
  }

  @Override
  public PromotionsApiService providePromotionsApiService() {
    return providePromotionApiServiceProvider.get();
  }

  @Override
  public PromotionsRepository providePromotionsRepositoryy() {
    return provideProdmotionsRepositoryProvider.get();
  }

  /**
   * Builds a new factory over the same SalesReportRepository that getFactory5 passes to the
   * best-selling report.
   */
  @Override
  public MovementsPosReportViewModel.Factory provideMovementsPosReportViewModel() {
    return new MovementsPosReportViewModel.Factory(provideSalesReportRepositoryProvider.get());
  }

  /**
   * The private getFactory helpers each build a new view-model factory on every call. Only the
   * factory object is new; the repositories inside come from the caches. This one serves
   * SplashActivity alone.
   */
  private SplashViewModel.Factory getFactory() {
    return new SplashViewModel.Factory(provideStoreRepositoryProvider.get());
  }

  /**
   * Each private inject helper writes its factories through static methods of the target's
   * _MembersInjector class, then returns the instance it was given. The public inject methods
   * discard that return value.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSplashViewModelFactory(
	instance, getFactory());
    return instance;
  }

  /**
   * Factory for the closed-drawer day detail. Arguments are positional, the reports repository
   * first and the auth repository second, matching the constructor.
   */
  private ClosedDrawerDayDetailViewModel.Factory getFactory2() {
    return new ClosedDrawerDayDetailViewModel.Factory(provideReportsRepositoryProvider.get(), provideAuthRepositoryProvider.get());
  }

  private ClosedDrawerDayDetailActivity injectClosedDrawerDayDetailActivity(
      ClosedDrawerDayDetailActivity instance) {
    ClosedDrawerDayDetailActivity_MembersInjector.injectClosedDrawerDayDetailViewModelFactory(
	instance, getFactory2());
    return instance;
  }

  /**
   * Pairs the reports repository with the in/out concepts repository for the closed-drawer report.
   */
  private ClosedDrawerReportViewModel.Factory getFactory3() {
    return new ClosedDrawerReportViewModel.Factory(provideReportsRepositoryProvider.get(), provideInOutConceptsRepositoryProvider.get());
  }

  private ClosedDrawerReportActivity injectClosedDrawerReportActivity(
      ClosedDrawerReportActivity instance) {
    ClosedDrawerReportActivity_MembersInjector.injectClosedDrawerReportViewModelFactory(
	instance, getFactory3());
    return instance;
  }

  /**
   * Three cached repositories in constructor order: configuration, transactions and in/out
   * concepts. The result goes only to RequestRecharguesActivity.
   */
  private RequestRecharguesViewModel.Factory getFactory4() {
    return new RequestRecharguesViewModel.Factory(provideConfigurationRepositoryProvider.get(), provideTransactionRepositoryProvider.get(), provideInOutConceptsRepositoryProvider.get());
  }

  private RequestRecharguesActivity injectRequestRecharguesActivity(
      RequestRecharguesActivity instance) {
    RequestRecharguesActivity_MembersInjector.injectRequestRecharguesViewModel(
	instance, getFactory4());
    return instance;
  }

  /**
   * Sales report and in/out concepts repositories, used only by the best-selling report screen.
   */
  private MovementsReportBestSellingViewModel.Factory getFactory5() {
    return new MovementsReportBestSellingViewModel.Factory(provideSalesReportRepositoryProvider.get(), provideInOutConceptsRepositoryProvider.get());
  }

  private MovementsReportBestSellingActivity injectMovementsReportBestSellingActivity(
      MovementsReportBestSellingActivity instance) {
    // The injector method is named injectRequestRecharguesViewModel, yet it receives the
    // best-selling factory built by getFactory5.
    MovementsReportBestSellingActivity_MembersInjector.injectRequestRecharguesViewModel(
	instance, getFactory5());
    return instance;
  }

  /**
   * Four repositories, in order: reports, transactions, store, partners. Used by
   * TicketsPerOperationActivity and ClientCreditReportHistoryFragment; each gets a separate
   * factory object.
   */
  private TicketsPerOperationViewModel.Factory getFactory6() {
    return new TicketsPerOperationViewModel.Factory(provideReportsRepositoryProvider.get(), provideTransactionRepositoryProvider.get(), provideStoreRepositoryProvider.get(), providePartnerRepositoryProvider.get());
  }

  private TicketsPerOperationActivity injectTicketsPerOperationActivity(
      TicketsPerOperationActivity instance) {
    TicketsPerOperationActivity_MembersInjector.injectTicketsViewModelFactory(
	instance, getFactory6());
    return instance;
  }

  /**
   * Reports, store and auto-funding repositories, used only for the account statement screen.
   */
  private AccountStatementViewModel.Factory getFactory7() {
    return new AccountStatementViewModel.Factory(provideReportsRepositoryProvider.get(), provideStoreRepositoryProvider.get(), provideAutoFondeoRepositoryProvider.get());
  }

  private AccountStatementActivity injectAccountStatementActivity(
      AccountStatementActivity instance) {
    AccountStatementActivity_MembersInjector.injectAccountStatementViewModelFactory(
	instance, getFactory7());
    return instance;
  }

  /**
   * The cash balance factory needs only the reports repository.
   */
  private CashBalanceViewModel.Factory getFactory8() {
    return new CashBalanceViewModel.Factory(provideReportsRepositoryProvider.get());
  }

  private CashBalanceActivity injectCashBalanceActivity(CashBalanceActivity instance) {
    CashBalanceActivity_MembersInjector.injectCashBalanceViewModel(
	instance, getFactory8());
    return instance;
  }

  /**
   * Combines the service, store, Mikrotik and auto-funding repositories. Only HomeServicesFragment
   * uses this factory.
   */
  private HomeServicesViewModel.Factory getFactory9() {
    return new HomeServicesViewModel.Factory(provideServiceRepositoryProvider.get(), provideStoreRepositoryProvider.get(), provideMikrotikRepositoryProvider.get(), provideAutoFondeoRepositoryProvider.get());
  }

  /**
   * Its own HomeServicesViewModel factory is new on each injection. The service-company and
   * favourite-services factories are the shared cached ones.
   */
  private HomeServicesFragment injectHomeServicesFragment(HomeServicesFragment instance) {
    HomeServicesFragment_MembersInjector.injectHomeServicesViewModelFactory(
	instance, getFactory9());
    HomeServicesFragment_MembersInjector.injectServiceFactory(
	instance, provideServiceCompanyViewModelProvider.get());
    HomeServicesFragment_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Not cached: every call makes a new CommercialOffersRepository over the shared
   * CommercialOfferApi. This helper is the only place one is built, so each
   * PaymentViewModel.Factory carries its own instance.
   */
  private CommercialOffersRepository getCommercialOffersRepository() {
    return new CommercialOffersRepository(provideCommercialOfferApiServiceProvider.get());
  }

  /**
   * The largest factory here, with nine positional arguments: transactions, inventory, sales,
   * customer, configuration, promotions, a new commercial offers repository, auth and auto
   * funding. Thirteen injection helpers call it; their factories share every repository except the
   * commercial offers one.
   */
  private PaymentViewModel.Factory getFactory10() {
    return new PaymentViewModel.Factory(provideTransactionRepositoryProvider.get(), provideInventoryRepositoryProvider.get(), provideSalesRepositoryProvider.get(), provideCustomerRepositoryProvider.get(), provideConfigurationRepositoryProvider.get(), provideProdmotionsRepositoryProvider.get(), getCommercialOffersRepository(), provideAuthRepositoryProvider.get(), provideAutoFondeoRepositoryProvider.get());
  }

  private DetailSaleMobileFragment injectDetailSaleMobileFragment(
      DetailSaleMobileFragment instance) {
    DetailSaleMobileFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  /**
   * Transactions, customer and auto-funding repositories. Nine helpers call this, covering the
   * service, mobile data, cash withdrawal, card and insurance payment screens.
   */
  private PaymentServiceViewModel.Factory getFactory11() {
    return new PaymentServiceViewModel.Factory(provideTransactionRepositoryProvider.get(), provideCustomerRepositoryProvider.get(), provideAutoFondeoRepositoryProvider.get());
  }

  private GeneralServicesPaymentFragment injectGeneralServicesPaymentFragment(
      GeneralServicesPaymentFragment instance) {
    GeneralServicesPaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  /**
   * Takes the same four repositories as getFactory13 (service, transactions, customer, auto
   * funding) but builds a GeneralServiceViewModel factory.
   */
  private GeneralServiceViewModel.Factory getFactory12() {
    return new GeneralServiceViewModel.Factory(provideServiceRepositoryProvider.get(), provideTransactionRepositoryProvider.get(), provideCustomerRepositoryProvider.get(), provideAutoFondeoRepositoryProvider.get());
  }

  private GeneralServiceActivity injectGeneralServiceActivity(GeneralServiceActivity instance) {
    // The injector method is named injectMobileDataViewModelFactory, yet it receives the
    // GeneralServiceViewModel factory built just above.
    GeneralServiceActivity_MembersInjector.injectMobileDataViewModelFactory(
	instance, getFactory12());
    GeneralServiceActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    GeneralServiceActivity_MembersInjector.injectServiceFactory(
	instance, provideServiceCompanyViewModelProvider.get());
    return instance;
  }

  private MobileDataRechargePaymentFragment injectMobileDataRechargePaymentFragment(
      MobileDataRechargePaymentFragment instance) {
    MobileDataRechargePaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  private PhoneServicesActivity injectPhoneServicesActivity(PhoneServicesActivity instance) {
    PhoneServicesActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    PhoneServicesActivity_MembersInjector.injectServiceFactory(
	instance, provideServiceCompanyViewModelProvider.get());
    return instance;
  }

  /**
   * Same dependency list as getFactory12, building a MobileDataPackagesViewModel factory instead.
   */
  private MobileDataPackagesViewModel.Factory getFactory13() {
    return new MobileDataPackagesViewModel.Factory(provideServiceRepositoryProvider.get(), provideTransactionRepositoryProvider.get(), provideCustomerRepositoryProvider.get(), provideAutoFondeoRepositoryProvider.get());
  }

  private MobileDataPackagesActivity injectMobileDataPackagesActivity(
      MobileDataPackagesActivity instance) {
    MobileDataPackagesActivity_MembersInjector.injectMobileDataViewModelFactory(
	instance, getFactory13());
    MobileDataPackagesActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Cash withdrawal receives the service-payment factory, not the full PaymentViewModel one.
   */
  private WithdrawCashFragment injectWithdrawCashFragment(WithdrawCashFragment instance) {
    WithdrawCashFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  private ServicePaymentCompleteFragment injectServicePaymentCompleteFragment(
      ServicePaymentCompleteFragment instance) {
    ServicePaymentCompleteFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  private ServicePaymentMethodsFragment injectServicePaymentMethodsFragment(
      ServicePaymentMethodsFragment instance) {
    ServicePaymentMethodsFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  private PaymentServiceActivity injectPaymentServiceActivity(PaymentServiceActivity instance) {
    PaymentServiceActivity_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  private ServiceSonectActivity injectServiceSonectActivity(ServiceSonectActivity instance) {
    // Though the injector method is named injectPaymentViewModelFactory, it receives the cached
    // ServiceCompanyViewModel factory, not a payment factory.
    ServiceSonectActivity_MembersInjector.injectPaymentViewModelFactory(
	instance, provideServiceCompanyViewModelProvider.get());
    ServiceSonectActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    return instance;
  }

  private FondeoPaymentActivity injectFondeoPaymentActivity(FondeoPaymentActivity instance) {
    // Routes through the public provideFondeoPaymentViewModelFactory, so each injection brings a
    // new factory.
    FondeoPaymentActivity_MembersInjector.injectPaymentViewModelFactory(
	instance, provideFondeoPaymentViewModelFactory());
    return instance;
  }

  private TransportRechargePaymentFragment injectTransportRechargePaymentFragment(
      TransportRechargePaymentFragment instance) {
    // The transport payment fragments take the full PaymentViewModel factory from getFactory10.
    TransportRechargePaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  private TransportPaymentFragment injectTransportPaymentFragment(TransportPaymentFragment instance) {
    TransportPaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  /**
   * Needs only the products repository. The sale fragment, the recharge fragment and
   * TransportServiceActivity each get a new factory from here.
   */
  private TransportServiceViewModel.Factory getFactory14() {
    return new TransportServiceViewModel.Factory(provideProductsRepositoryProvider.get());
  }

  private TransportServiceSaleFragment injectTransportServiceSaleFragment(
      TransportServiceSaleFragment instance) {
    TransportServiceSaleFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory14());
    return instance;
  }

  private TransportServiceRechargeFragment injectTransportServiceRechargeFragment(
      TransportServiceRechargeFragment instance) {
    TransportServiceRechargeFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory14());
    return instance;
  }

  private AdministrationFragment injectAdministrationFragment(AdministrationFragment instance) {
    // Receives the cached AdministrationViewModel factory plus a new InventoryViewModel factory
    // from getFactory15, which is declared further down.
    AdministrationFragment_MembersInjector.injectAdministrationViewModel(
	instance, provideAdministrationViewModelFactoryProvider.get());
    AdministrationFragment_MembersInjector.injectInventoryViewModelFactory(
	instance, getFactory15());
    return instance;
  }

  private MiBrioFragment injectMiBrioFragment(MiBrioFragment instance) {
    // The injector method's name mentions Administration, but the value is the cached
    // MiBrioViewModel factory.
    MiBrioFragment_MembersInjector.injectAdministrationViewModel(
	instance, provideMiBrioViewModelFactoryProvider.get());
    return instance;
  }

  private TransportServiceActivity injectTransportServiceActivity(
      TransportServiceActivity instance) {
    // injectFeriaViewModelFactory receives the TransportServiceViewModel factory.
    TransportServiceActivity_MembersInjector.injectFeriaViewModelFactory(
	instance, getFactory14());
    TransportServiceActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    return instance;
  }

  private ProductActivity injectProductActivity(ProductActivity instance) {
    // ProductActivity gets the cached ProductViewModel factory, the same object later given to
    // both product form fragments.
    ProductActivity_MembersInjector.injectViewModelFactory(
	instance, provideProductViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Products, inventory and charge-inventory repositories. InventoryFragment and
   * AdministrationFragment each receive a separate factory from here.
   */
  private InventoryViewModel.Factory getFactory15() {
    return new InventoryViewModel.Factory(provideProductsRepositoryProvider.get(), provideInventoryRepositoryProvider.get(), provideChargeInventoryRepositoryProvider.get());
  }

  private InventoryFragment injectInventoryFragment(InventoryFragment instance) {
    InventoryFragment_MembersInjector.injectInventoryViewModelFactory(
	instance, getFactory15());
    return instance;
  }

  private CashFlowFragment injectCashFlowFragment(CashFlowFragment instance) {
    // Cached CashFlowViewModel factory. SuppliersProductsFragment receives this same object.
    CashFlowFragment_MembersInjector.injectCashFlowViewModelFactory(
	instance, provideCashFlowViewModelProvider.get());
    return instance;
  }

  private AccountFundingFragment injectAccountFundingFragment(AccountFundingFragment instance) {
    // AccountFundingFragment gets the cached account-funding factory.
    AccountFundingFragment_MembersInjector.injectAccountFundingViewModelFactory(
	instance, provideAccountFundingViewModelProvider.get());
    return instance;
  }

  private FundingHistoryFragment injectFundingHistoryFragment(FundingHistoryFragment instance) {
    // The history fragment receives the cached FundingManagerViewModel factory.
    FundingHistoryFragment_MembersInjector.injectFundingManagerViewModelFactory(
	instance, provideFundingManagerViewModelProvider.get());
    return instance;
  }

  private HistoricalInventoryFragment injectHistoricalInventoryFragment(
      HistoricalInventoryFragment instance) {
    // The historical inventory factory is cached and also returned by the public accessor.
    HistoricalInventoryFragment_MembersInjector.injectHistoricalInventoryViewModelFactory(
	instance, provideChargeInventoryViewModelProvider.get());
    return instance;
  }

  private EmployeeListFragment injectEmployeeListFragment(EmployeeListFragment instance) {
    // The employee list factory is cached and has no public accessor.
    EmployeeListFragment_MembersInjector.injectEmployeeListViewModelFactory(
	instance, provideEmployeeListViewModelProvider.get());
    return instance;
  }

  private MikrotikConfigurationFragment injectMikrotikConfigurationFragment(
      MikrotikConfigurationFragment instance) {
    // The fragment receives the factory created by RepositoryModule.
    MikrotikConfigurationFragment_MembersInjector.injectMikrotikConfigurationViewModel(
	instance, provideMikrotikConfigurationViewModelProvider.get());
    return instance;
  }

  private SalesReportFragment injectSalesReportFragment(SalesReportFragment instance) {
    // SalesReportFragment and MyProductsFragment share this factory object.
    SalesReportFragment_MembersInjector.injectSalesReportViewModelFactory(
	instance, provideSalesReportViewModelProvider.get());
    return instance;
  }

  /**
   * Seven repositories in constructor order: partners, store, auth, in/out concepts, transactions,
   * reports, credit clients. Six helpers use it: PaymentActivity, PaymentMethodsFragment,
   * PaymentTotalSaleFragment, CreditClientsActivity, HomeActivity and
   * SelectClientToBuyCreditDialog.
   */
  private CreditClientsViewModel.Factory getFactory16() {
    return new CreditClientsViewModel.Factory(providePartnerRepositoryProvider.get(), provideStoreRepositoryProvider.get(), provideAuthRepositoryProvider.get(), provideInOutConceptsRepositoryProvider.get(), provideTransactionRepositoryProvider.get(), provideReportsRepositoryProvider.get(), provideCreditClientRepositoryProvider.get());
  }

  private PaymentActivity injectPaymentActivity(PaymentActivity instance) {
    // The payment activity gets two independently built factories, one for payments and one for
    // credit clients.
    PaymentActivity_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    PaymentActivity_MembersInjector.injectCreditClientsViewModelFactory(
	instance, getFactory16());
    return instance;
  }

  private NotificationsActivity injectNotificationsActivity(NotificationsActivity instance) {
    NotificationsActivity_MembersInjector.injectNotificationsViewModelFactory(
	instance, provideNotificationsViewModelFactory());
    return instance;
  }

  private PaymentProductsFragment injectPaymentProductsFragment(PaymentProductsFragment instance) {
    // Payment products fragment: a new PaymentViewModel factory.
    PaymentProductsFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  private PaymentServiceFragment injectPaymentServiceFragment(PaymentServiceFragment instance) {
    PaymentServiceFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  private InternetServicePaymentFragment injectInternetServicePaymentFragment(
      InternetServicePaymentFragment instance) {
    InternetServicePaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  private PaymentMethodsFragment injectPaymentMethodsFragment(PaymentMethodsFragment instance) {
    // Like PaymentActivity and PaymentTotalSaleFragment, this fragment receives both a payment
    // factory and a credit-clients factory.
    PaymentMethodsFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    PaymentMethodsFragment_MembersInjector.injectCreditClientsViewModelFactory(
	instance, getFactory16());
    return instance;
  }

  private PaymentTotalSaleFragment injectPaymentTotalSaleFragment(PaymentTotalSaleFragment instance) {
    PaymentTotalSaleFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    PaymentTotalSaleFragment_MembersInjector.injectCreditClientsViewModelFactory(
	instance, getFactory16());
    return instance;
  }

  private PaymentCompleteMobileFragment injectPaymentCompleteMobileFragment(
      PaymentCompleteMobileFragment instance) {
    PaymentCompleteMobileFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  private PaymentCompleteFragment injectPaymentCompleteFragment(PaymentCompleteFragment instance) {
    PaymentCompleteFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory10());
    return instance;
  }

  private ServiceCompanyDialog injectServiceCompanyDialog(ServiceCompanyDialog instance) {
    // Both service company dialogs and ServiceCompanyCostDialog get the one cached
    // ServiceCompanyViewModel factory.
    ServiceCompanyDialog_MembersInjector.injectServiceFactory(
	instance, provideServiceCompanyViewModelProvider.get());
    return instance;
  }

  private ServiceCompanyBrioDialog injectServiceCompanyBrioDialog(ServiceCompanyBrioDialog instance) {
    ServiceCompanyBrioDialog_MembersInjector.injectServiceFactory(
	instance, provideServiceCompanyViewModelProvider.get());
    return instance;
  }

  /**
   * Needs only the cash drawer repository. CashDrawDialog and AdmonCashDrawActivity each get a new
   * factory from here.
   */
  private CashDrawViewModel.Factory getFactory17() {
    return new CashDrawViewModel.Factory(provideCashDrawerRepositoryProvider.get());
  }

  private CashDrawDialog injectCashDrawDialog(CashDrawDialog instance) {
    CashDrawDialog_MembersInjector.injectServiceFactory(
	instance, getFactory17());
    return instance;
  }

  private HistoricalInventoryDetailDialog injectHistoricalInventoryDetailDialog(
      HistoricalInventoryDetailDialog instance) {
    // Like most dialogs here, it is injected through a method named injectServiceFactory. The
    // value is the cached historical inventory detail factory.
    HistoricalInventoryDetailDialog_MembersInjector.injectServiceFactory(
	instance, provideChargeInventoryDetailDialogViewModelProvider.get());
    return instance;
  }

  private ResumeHistoricalInventoryDetailDialog injectResumeHistoricalInventoryDetailDialog(
      ResumeHistoricalInventoryDetailDialog instance) {
    ResumeHistoricalInventoryDetailDialog_MembersInjector.injectServiceFactory(
	instance, provideResumeHistoricalInventoryDetailDialogViewModelProvider.get());
    return instance;
  }

  private CashFlowInputDialog injectCashFlowInputDialog(CashFlowInputDialog instance) {
    // The cash-flow input dialog receives its cached input factory.
    CashFlowInputDialog_MembersInjector.injectServiceFactory(
	instance, provideCashFlowInputDialogViewModelProvider.get());
    return instance;
  }

  private FundingRetirementInputDialog injectFundingRetirementInputDialog(
      FundingRetirementInputDialog instance) {
    // The funding retirement dialog receives its cached input factory.
    FundingRetirementInputDialog_MembersInjector.injectServiceFactory(
	instance, provideFundingRetirementInputDialogViewModelProvider.get());
    return instance;
  }

  private ChangeQuestionSecretDialog injectChangeQuestionSecretDialog(
      ChangeQuestionSecretDialog instance) {
    // The secret-question dialog receives its cached factory.
    ChangeQuestionSecretDialog_MembersInjector.injectServiceFactory(
	instance, provideChangeQuestionSecretDialogViewModelProvider.get());
    return instance;
  }

  private OrderConfirmHVARDialog injectOrderConfirmHVARDialog(OrderConfirmHVARDialog instance) {
    // Builds a fresh ConfirmHVAR factory through the public accessor.
    OrderConfirmHVARDialog_MembersInjector.injectConfirmViewModelFactory(
	instance, provideConfirmHVARViewModelFactory());
    return instance;
  }

  private ConfirmHVARCompleteDialog injectConfirmHVARCompleteDialog(
      ConfirmHVARCompleteDialog instance) {
    ConfirmHVARCompleteDialog_MembersInjector.injectConfirmViewModelFactory(
	instance, provideConfirmHVARViewModelFactory());
    return instance;
  }

  private MessageErrorDialog injectMessageErrorDialog(MessageErrorDialog instance) {
    // The error dialog gets the cached MessagesErrorViewModel factory through
    // injectMessagesFactory.
    MessageErrorDialog_MembersInjector.injectMessagesFactory(
	instance, provideMessagesErrorViewModelProvider.get());
    return instance;
  }

  private BrioCardDialog injectBrioCardDialog(BrioCardDialog instance) {
    // BrioCardDialog receives the cached BankViewModel factory.
    BrioCardDialog_MembersInjector.injectServiceFactory(
	instance, provideBankViewModelProvider.get());
    return instance;
  }

  /**
   * Needs only the service repository; BuyCardBrioActivity is its only user.
   */
  private BuyCardBrioViewModel.Factory getFactory18() {
    return new BuyCardBrioViewModel.Factory(provideServiceRepositoryProvider.get());
  }

  private BuyCardBrioActivity injectBuyCardBrioActivity(BuyCardBrioActivity instance) {
    BuyCardBrioActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    BuyCardBrioActivity_MembersInjector.injectBuyCardBrioViewModel(
	instance, getFactory18());
    return instance;
  }

  private BuyCardPaymentFragment injectBuyCardPaymentFragment(BuyCardPaymentFragment instance) {
    BuyCardPaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  private BrioCardRechargePaymentFragment injectBrioCardRechargePaymentFragment(
      BrioCardRechargePaymentFragment instance) {
    BrioCardRechargePaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  /**
   * Needs only the service repository; RechargeCardBrioActivity is its only user.
   */
  private RechargeCardBrioViewModel.Factory getFactory19() {
    return new RechargeCardBrioViewModel.Factory(provideServiceRepositoryProvider.get());
  }

  private RechargeCardBrioActivity injectRechargeCardBrioActivity(
      RechargeCardBrioActivity instance) {
    RechargeCardBrioActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    RechargeCardBrioActivity_MembersInjector.injectRechargeCardBrioViewModel(
	instance, getFactory19());
    return instance;
  }

  private ServiceCompanyCostDialog injectServiceCompanyCostDialog(ServiceCompanyCostDialog instance) {
    ServiceCompanyCostDialog_MembersInjector.injectServiceFactory(
	instance, provideServiceCompanyViewModelProvider.get());
    return instance;
  }

  private BulkProductForSaleDialog injectBulkProductForSaleDialog(BulkProductForSaleDialog instance) {
    // A new bulk-product factory on each dialog injection.
    BulkProductForSaleDialog_MembersInjector.injectServiceFactory(
	instance, provideBulkProductForSaleViewModelFactory());
    return instance;
  }

  private NotificationBroadcastReceiver injectNotificationBroadcastReceiver(
      NotificationBroadcastReceiver instance) {
    // Like DownloadWork and SearchProductDialog, the receiver gets repositories directly instead
    // of a view-model factory: here the cached notification and products repositories.
    NotificationBroadcastReceiver_MembersInjector.injectNotificationRepository(
	instance, provideNotificationRepositoryProvider.get());
    NotificationBroadcastReceiver_MembersInjector.injectProductsRepository(
	instance, provideProductsRepositoryProvider.get());
    return instance;
  }

  private DownloadWork injectDownloadWork(DownloadWork instance) {
    DownloadWork_MembersInjector.injectConfigurationRepository(
	instance, provideConfigurationRepositoryProvider.get());
    return instance;
  }

  private SearchProductDialog injectSearchProductDialog(SearchProductDialog instance) {
    // The search dialog takes the cached ProductsRepository directly.
    SearchProductDialog_MembersInjector.injectRepo(
	instance, provideProductsRepositoryProvider.get());
    return instance;
  }

  /**
   * Built from the commission simulator repository alone.
   */
  private CommissionSimulatorViewModel.Factory getFactory20() {
    return new CommissionSimulatorViewModel.Factory(provideCommissionSimulatorRepositoryProvider
        .get());
  }

  private CommissionSimulatorActivity injectCommissionSimulatorActivity(
      CommissionSimulatorActivity instance) {
    CommissionSimulatorActivity_MembersInjector.injectCommissionSimulatorViewModel(
	instance, getFactory20());
    return instance;
  }

  private CashDrawerPopup injectCashDrawerPopup(CashDrawerPopup instance) {
    // The popup receives the cached cash-drawer popup factory.
    CashDrawerPopup_MembersInjector.injectViewModelFactory(
	instance, provideCashDrawerPopupViewModelFactoryProvider.get());
    return instance;
  }

  private GenericPopupMenu injectGenericPopupMenu(GenericPopupMenu instance) {
    // The popup menu receives a new factory from the Inventory-named accessor.
    GenericPopupMenu_MembersInjector.injectGenericPopupMenuViewModelFactory(
	instance, provideInventoryPopupViewModelFactory());
    return instance;
  }

  private HVARMainViewFragment injectHVARMainViewFragment(HVARMainViewFragment instance) {
    HVARMainViewFragment_MembersInjector.injectHvarMainViewModel(
	instance, provideHVARMainViewModelFactory());
    return instance;
  }

  private MyOrderActivity injectMyOrderActivity(MyOrderActivity instance) {
    MyOrderActivity_MembersInjector.injectHvarOrderProdListFactory(
	instance, provideHVARProductListViewModelFactory());
    return instance;
  }

  private CreditClientsActivity injectCreditClientsActivity(CreditClientsActivity instance) {
    CreditClientsActivity_MembersInjector.injectCreditClientsViewModelFactory(
	instance, getFactory16());
    return instance;
  }

  private ClientCreditReportHistoryFragment injectClientCreditReportHistoryFragment(
      ClientCreditReportHistoryFragment instance) {
    // The credit report history fragment reuses the tickets-per-operation factory, passed through
    // injectTicketsViewModelFactory.
    ClientCreditReportHistoryFragment_MembersInjector.injectTicketsViewModelFactory(
	instance, getFactory6());
    return instance;
  }

  private ConfirmHVARActivity injectConfirmHVARActivity(ConfirmHVARActivity instance) {
    ConfirmHVARActivity_MembersInjector.injectConfirmHVARViewModelFactory(
	instance, provideConfirmHVARViewModelFactory());
    return instance;
  }

  private ConfirmHVARFragment injectConfirmHVARFragment(ConfirmHVARFragment instance) {
    ConfirmHVARFragment_MembersInjector.injectConfirmViewModelFactory(
	instance, provideConfirmHVARViewModelFactory());
    return instance;
  }

  private ConfirmHVARProductsFragment injectConfirmHVARProductsFragment(
      ConfirmHVARProductsFragment instance) {
    ConfirmHVARProductsFragment_MembersInjector.injectConfirmViewModelFactory(
	instance, provideConfirmHVARViewModelFactory());
    return instance;
  }

  private ConfirmHVARCompleteFragment injectConfirmHVARCompleteFragment(
      ConfirmHVARCompleteFragment instance) {
    ConfirmHVARCompleteFragment_MembersInjector.injectConfirmViewModelFactory(
	instance, provideConfirmHVARViewModelFactory());
    return instance;
  }

  private HVARHistoricalFragment injectHVARHistoricalFragment(HVARHistoricalFragment instance) {
    HVARHistoricalFragment_MembersInjector.injectHvarHistoricalViewModelFactory(
	instance, provideHVARHistoricalViewModelFactory());
    return instance;
  }

  private MainSuppliersActivity injectMainSuppliersActivity(MainSuppliersActivity instance) {
    // Calls getFactory21 before its declaration, which Java allows. The cached home and
    // products-list factories it also receives are the same objects that HomeActivity gets.
    MainSuppliersActivity_MembersInjector.injectProvidersViewModelFactory(
	instance, getFactory21());
    MainSuppliersActivity_MembersInjector.injectHVMFactory(
	instance, provideHomeViewModelFactoryProvider.get());
    MainSuppliersActivity_MembersInjector.injectViewModelProductFactory(
	instance, provideProductsListViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * Products and reports repositories. Four suppliers helpers each get a new factory from here.
   */
  private SuppliersViewModel.Factory getFactory21() {
    return new SuppliersViewModel.Factory(provideProductsRepositoryProvider.get(), provideReportsRepositoryProvider.get());
  }

  private SuppliersAdministrationActivity injectSuppliersAdministrationActivity(
      SuppliersAdministrationActivity instance) {
    SuppliersAdministrationActivity_MembersInjector.injectSupplierViewModelFactory(
	instance, getFactory21());
    return instance;
  }

  private SuppliersProductsFragment injectSuppliersProductsFragment(
      SuppliersProductsFragment instance) {
    // The suppliers products fragment receives the cached CashFlowViewModel factory, not a
    // SuppliersViewModel one.
    SuppliersProductsFragment_MembersInjector.injectServiceFactory(
	instance, provideCashFlowViewModelProvider.get());
    return instance;
  }

  private DaysSuppliersMobileDialog injectDaysSuppliersMobileDialog(DaysSuppliersMobileDialog instance) {
    DaysSuppliersMobileDialog_MembersInjector.injectSuppliersFactory(
	instance, getFactory21());
    return instance;
  }

  private ClearProductsListDialog injectClearProductsListDialog(ClearProductsListDialog instance) {
    ClearProductsListDialog_MembersInjector.injectSuppliersFactory(
	instance, getFactory21());
    return instance;
  }

  private MyProductsFragment injectMyProductsFragment(MyProductsFragment instance) {
    // MyProductsFragment shares the SalesReportViewModel factory object with SalesReportFragment.
    MyProductsFragment_MembersInjector.injectMyProductsViewModelFactory(
	instance, provideSalesReportViewModelProvider.get());
    return instance;
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    // Two of the four factories are cached (products list and home). The promo factory comes from
    // providePromotionsRepository, and the credit-clients factory is new.
    HomeActivity_MembersInjector.injectPlvmFactory(
	instance, provideProductsListViewModelFactoryProvider.get());
    HomeActivity_MembersInjector.injectHVMFactory(
	instance, provideHomeViewModelFactoryProvider.get());
    HomeActivity_MembersInjector.injectPromoFactory(
	instance, providePromotionsRepository());
    HomeActivity_MembersInjector.injectCreditClientsViewModelFactory(
	instance, getFactory16());
    return instance;
  }

  private ShowDetailSaleActivity injectShowDetailSaleActivity(ShowDetailSaleActivity instance) {
    // The injector method is named injectPlvmFactory, but the value is a PaymentViewModel factory
    // from getFactory10.
    ShowDetailSaleActivity_MembersInjector.injectPlvmFactory(
	instance, getFactory10());
    return instance;
  }

  private AdmonCashDrawActivity injectAdmonCashDrawActivity(AdmonCashDrawActivity instance) {
    // Gets a new cash-draw factory through injectCrashDrawerViewModelFactory.
    AdmonCashDrawActivity_MembersInjector.injectCrashDrawerViewModelFactory(
	instance, getFactory17());
    return instance;
  }

  private EditUnitProductFormFragment injectEditUnitProductFormFragment(
      EditUnitProductFormFragment instance) {
    // Both product form fragments go through ProductFormFragment_MembersInjector and receive the
    // same cached ProductViewModel factory as ProductActivity.
    ProductFormFragment_MembersInjector.injectViewModelFactory(
	instance, provideProductViewModelFactoryProvider.get());
    return instance;
  }

  private EditBulkProductFormFragment injectEditBulkProductFormFragment(
      EditBulkProductFormFragment instance) {
    ProductFormFragment_MembersInjector.injectViewModelFactory(
	instance, provideProductViewModelFactoryProvider.get());
    return instance;
  }

  private EmployeeActivity injectEmployeeActivity(EmployeeActivity instance) {
    // Reads the field whose name says EmployeeRepository; the value is the EmployeeViewModel
    // factory, also given to ChangePasswordActivity.
    EmployeeActivity_MembersInjector.injectEmployeeViewModelFactory(
	instance, provideEmployeeRepositoryProvider.get());
    return instance;
  }

  /**
   * Needs only the service repository. InsuranceFragment receives it through a method named
   * injectMobileDataViewModelFactory.
   */
  private InsuranceViewModel.Factory getFactory22() {
    return new InsuranceViewModel.Factory(provideServiceRepositoryProvider.get());
  }

  private InsuranceFragment injectInsuranceFragment(InsuranceFragment instance) {
    InsuranceFragment_MembersInjector.injectMobileDataViewModelFactory(
	instance, getFactory22());
    return instance;
  }

  private InsurancePaymentFragment injectInsurancePaymentFragment(
      InsurancePaymentFragment instance) {
    // Insurance payment uses the service-payment factory from getFactory11.
    InsurancePaymentFragment_MembersInjector.injectPaymentViewModelFactory(
	instance, getFactory11());
    return instance;
  }

  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    ProfileActivity_MembersInjector.injectProfileViewModelFactory(
	instance, provideProfileViewModelFactoryProvider.get());
    return instance;
  }

  private HVARResumeHistoricalDetailDialog injectHVARResumeHistoricalDetailDialog(
      HVARResumeHistoricalDetailDialog instance) {
    // The resume dialog receives a new HVARHistoricalViewModel factory.
    HVARResumeHistoricalDetailDialog_MembersInjector.injectServiceFactory(
	instance, provideHVARHistoricalViewModelFactory());
    return instance;
  }

  private RateOrderNipDialog injectRateOrderNipDialog(RateOrderNipDialog instance) {
    RateOrderNipDialog_MembersInjector.injectServiceFactory(
	instance, provideRateDialogViewModelProvider.get());
    return instance;
  }

  private RateNPSDialog injectRateNPSDialog(RateNPSDialog instance) {
    RateNPSDialog_MembersInjector.injectServiceFactory(
	instance, provideRateDialogViewModelProvider.get());
    return instance;
  }

  private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
    OnBoardingActivity_MembersInjector.injectOnBoardingViewModelFactory(
	instance, provideOnBoardingViewModelFactoryProvider.get());
    return instance;
  }

  private GenericServicesActivity injectGenericServicesActivity(GenericServicesActivity instance) {
    // GenericServicesActivity gets the cached factory stored in the Tae-named field, plus the
    // favourite-services factory.
    GenericServicesActivity_MembersInjector.injectGenericServicesViewModelFactory(
	instance, provideTaeViewModelFactoryProvider.get());
    GenericServicesActivity_MembersInjector.injectFavoriteServicesViewModelFactory(
	instance, provideFavoriteServicesViewModelFactoryProvider.get());
    return instance;
  }

  private CardPaymentMobileActivity injectCardPaymentMobileActivity(
      CardPaymentMobileActivity instance) {
    // Receives a new PaymentViewModel factory through injectPvmFactory.
    CardPaymentMobileActivity_MembersInjector.injectPvmFactory(
	instance, getFactory10());
    return instance;
  }

  private FondeoInfoActivity injectFondeoInfoActivity(FondeoInfoActivity instance) {
    FondeoInfoActivity_MembersInjector.injectFondeoFactory(
	instance, provideFondeoInfoViewModelFactoryProvider.get());
    return instance;
  }

  private AdministrationActivity injectAdministrationActivity(AdministrationActivity instance) {
    AdministrationActivity_MembersInjector.injectAdministrationViewModel(
	instance, provideAdministrationViewModelFactoryProvider.get());
    return instance;
  }

  private FundingBankAztecaFragment injectFundingBankAztecaFragment(
      FundingBankAztecaFragment instance) {
    // Both funding fragments share the cached FondeoInfoViewModel factory.
    FundingBankAztecaFragment_MembersInjector.injectFondeoViewModelFactory(
	instance, provideFondeoInfoViewModelFactoryProvider.get());
    return instance;
  }

  private FundingPaynetFragment injectFundingPaynetFragment(FundingPaynetFragment instance) {
    FundingPaynetFragment_MembersInjector.injectFondeoViewModelFactory(
	instance, provideFondeoInfoViewModelFactoryProvider.get());
    return instance;
  }

  private FondingBalanceInfoActivity injectFondingBalanceInfoActivity(
      FondingBalanceInfoActivity instance) {
    FondingBalanceInfoActivity_MembersInjector.injectFondeoInfoFactory(
	instance, provideFondeoInfoViewModelFactoryProvider.get());
    return instance;
  }

  private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
    ChangePasswordActivity_MembersInjector.injectEmployeeViewModelFactory(
	instance, provideEmployeeRepositoryProvider.get());
    return instance;
  }

  /**
   * Transactions, cash drawer and auth repositories. FundingMenuFragment and HomeFundingFragment
   * each get a new factory from here.
   */
  private FundingMenuViewModel.Factory getFactory23() {
    return new FundingMenuViewModel.Factory(provideTransactionRepositoryProvider.get(), provideCashDrawerRepositoryProvider.get(), provideAuthRepositoryProvider.get());
  }

  private FundingMenuFragment injectFundingMenuFragment(FundingMenuFragment instance) {
    FundingMenuFragment_MembersInjector.injectFundingViewModel(
	instance, getFactory23());
    return instance;
  }

  private HomeFundingFragment injectHomeFundingFragment(HomeFundingFragment instance) {
    HomeFundingFragment_MembersInjector.injectFundingViewModel(
	instance, getFactory23());
    return instance;
  }

  /**
   * Mixes repositories with the cached TransactionsService from ApiRestModule, passed as the
   * second argument. AutofondeoFragment and NewCardFundingDialog are its users.
   */
  private AutoFondeoViewModel.Factory getFactory24() {
    return new AutoFondeoViewModel.Factory(provideAutoFondeoRepositoryProvider.get(), provideTransactionsServiceProvider.get(), provideServiceRepositoryProvider.get(), provideReportsRepositoryProvider.get(), provideAccountsFundingRepositoryProvider.get());
  }

  private AutofondeoFragment injectAutofondeoFragment(AutofondeoFragment instance) {
    AutofondeoFragment_MembersInjector.injectFondeoViewModelFactory(
	instance, getFactory24());
    return instance;
  }

  private NewCardFundingDialog injectNewCardFundingDialog(NewCardFundingDialog instance) {
    NewCardFundingDialog_MembersInjector.injectFondeoViewModelFactory(
	instance, getFactory24());
    return instance;
  }

  private SelectClientToBuyCreditDialog injectSelectClientToBuyCreditDialog(
      SelectClientToBuyCreditDialog instance) {
    SelectClientToBuyCreditDialog_MembersInjector.injectCreditClientsViewModelFactory(
	instance, getFactory16());
    return instance;
  }

  /**
   * Collects the modules before the component exists. Every setter returns this builder, so calls
   * can be chained before build().
   */
  public static final class Builder {
    /**
     * Required: build() throws IllegalStateException while this is still null.
     */
    private ApiRestModule apiRestModule;

    /**
     * Required, and checked first by build().
     */
    private RepositoryModule repositoryModule;

    /**
     * Optional: build() fills it with a default instance when left null.
     */
    private ViewModelFactoryModule viewModelFactoryModule;

    /**
     * Private, so a Builder comes only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Validates the modules and then constructs the component, which runs initialize immediately.
     */
    public AppComponent build() {
      // Checked before apiRestModule, so a builder missing both fails with the message naming
      // lat.brio.brio3.di.RepositoryModule.
      if (repositoryModule == null) {
        throw new IllegalStateException(RepositoryModule.class.getCanonicalName() + " must be set");
      }
      if (viewModelFactoryModule == null) {
        // The default module is stored on this builder, so a second build() from the same builder
        // reuses that module instance.
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (apiRestModule == null) {
        throw new IllegalStateException(ApiRestModule.class.getCanonicalName() + " must be set");
      }
      // Each build() returns a new component with its own caches, even when called twice on one
      // builder.
      return new DaggerAppComponent(this);
    }

    public Builder apiRestModule(ApiRestModule apiRestModule) {
      // Preconditions.checkNotNull throws NullPointerException for null, so a null module is
      // rejected here rather than at build(). A later call replaces the earlier module.
      this.apiRestModule = Preconditions.checkNotNull(apiRestModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // Same null rejection; this module is mandatory for build().
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      // Setting this module replaces the default instance that build() would otherwise create.
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }
  }
}
