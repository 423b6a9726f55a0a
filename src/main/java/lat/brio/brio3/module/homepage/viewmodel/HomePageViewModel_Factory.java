/*
 * Builds HomePageViewModel instances for Dagger from twelve repository providers, one per
 * constructor argument. The constructor and create only store the providers, and nothing is
 * fetched until get runs. Each get call delegates to the static provideInstance, which calls get
 * on every provider, left to right, and passes the twelve results to the HomePageViewModel
 * constructor in the same order. newHomePageViewModel serves callers that already hold the
 * repositories and need no providers. Whether two view models share a repository depends on how
 * each provider is bound, not on this class.
 */
package lat.brio.brio3.module.homepage.viewmodel;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.CatalogsRepository;
import lat.brio.brio3.data.repository.CommercialOffersRepository;
import lat.brio.brio3.data.repository.ConfigurationRepository;
import lat.brio.brio3.data.repository.FondeoRepository;
import lat.brio.brio3.data.repository.LocationRepository;
import lat.brio.brio3.data.repository.MobileRepository;
import lat.brio.brio3.data.repository.MultimediaRepository;
import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.OrderHVARRepository;
import lat.brio.brio3.data.repository.ProductsRepository;
import lat.brio.brio3.data.repository.ReportsRepository;

public final class HomePageViewModel_Factory implements Factory<HomePageViewModel> {
  /**
   * Provider for the FondeoRepository, the first constructor argument; the eleven fields below
   * follow the constructor's argument order, which get and provideInstance rely on.
   */
  private final Provider<FondeoRepository> repositoryProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  /**
   * Provides the AuthRepository that fills the third constructor argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  private final Provider<MultimediaRepository> multimediaRepositoryProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<MobileRepository> mobileRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<CommercialOffersRepository> commercialOffersRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  /**
   * Only stores the providers, so building this factory fetches no repository; a null provider
   * would surface as a NullPointerException later, when get calls it.
   */
  public HomePageViewModel_Factory(Provider<FondeoRepository> repositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // Each provider is kept as given for the lifetime of this factory, because the fields are
    // final and never reassigned.
    this.repositoryProvider = repositoryProvider;
    this.productsRepositoryProvider = productsRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.multimediaRepositoryProvider = multimediaRepositoryProvider;
    this.reportsRepositoryProvider = reportsRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.orderHVARRepositoryProvider = orderHVARRepositoryProvider;
    this.mobileRepositoryProvider = mobileRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.commercialOffersRepositoryProvider = commercialOffersRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.catalogsRepositoryProvider = catalogsRepositoryProvider;
  }

  @Override
  public HomePageViewModel get() {
    // Hands this object's twelve stored providers to the static provideInstance, so the instance
    // and static paths build the view model identically.
    return provideInstance(repositoryProvider, productsRepositoryProvider, partnerRepositoryProvider, multimediaRepositoryProvider, reportsRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider, mobileRepositoryProvider, locationRepositoryProvider, commercialOffersRepositoryProvider, configurationRepositoryProvider, catalogsRepositoryProvider);
  }

  /**
   * Each call fetches from every provider and constructs a new HomePageViewModel; nothing is
   * cached here, so whether repositories are reused across view models depends only on how each
   * provider is bound.
   */
  public static HomePageViewModel provideInstance(
      Provider<FondeoRepository> repositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // Arguments are evaluated left to right, so if, for example, the sixth provider
    // (NotificationRepository) throws, the first five have already been called and no view model
    // is constructed. The order must match the HomePageViewModel constructor; because all twelve
    // types differ, a mismatch fails to compile rather than silently swapping repositories.
    return new HomePageViewModel(repositoryProvider.get(), productsRepositoryProvider.get(), partnerRepositoryProvider.get(), multimediaRepositoryProvider.get(), reportsRepositoryProvider.get(), notificationRepositoryProvider.get(), orderHVARRepositoryProvider.get(), mobileRepositoryProvider.get(), locationRepositoryProvider.get(), commercialOffersRepositoryProvider.get(), configurationRepositoryProvider.get(), catalogsRepositoryProvider.get());
  }

  public static HomePageViewModel_Factory create(Provider<FondeoRepository> repositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRepositoryProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // Gives the same result as calling the constructor with these twelve providers, and no
    // provider is called yet.
    return new HomePageViewModel_Factory(repositoryProvider, productsRepositoryProvider, partnerRepositoryProvider, multimediaRepositoryProvider, reportsRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider, mobileRepositoryProvider, locationRepositoryProvider, commercialOffersRepositoryProvider, configurationRepositoryProvider, catalogsRepositoryProvider);
  }

  public static HomePageViewModel newHomePageViewModel(FondeoRepository repository,
      ProductsRepository productsRepository, AuthRepository partnerRepository,
      MultimediaRepository multimediaRepository, ReportsRepository reportsRepository,
      NotificationRepository notificationRepository, OrderHVARRepository orderHVARRepository,
      MobileRepository mobileRepository, LocationRepository locationRepository,
      CommercialOffersRepository commercialOffersRepository,
      ConfigurationRepository configurationRepository, CatalogsRepository catalogsRepository) {
    // Takes ready repositories instead of providers and passes them straight through, in the same
    // order provideInstance uses, for callers that resolved the dependencies themselves.
    return new HomePageViewModel(repository, productsRepository, partnerRepository, multimediaRepository, reportsRepository, notificationRepository, orderHVARRepository, mobileRepository, locationRepository, commercialOffersRepository, configurationRepository, catalogsRepository);
  }
}
