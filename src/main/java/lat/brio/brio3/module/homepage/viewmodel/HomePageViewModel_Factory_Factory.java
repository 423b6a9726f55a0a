/*
 * Builds HomePageViewModel.Factory objects for Dagger from twelve repository providers, matching
 * the argument list of the nested Factory's constructor. The constructor and create only store the
 * providers. get passes them to the static provideInstance, which calls each provider once, left
 * to right, and hands the twelve repositories to a new Factory. Each repository is therefore fixed
 * inside a given Factory at the moment that Factory is built. newFactory serves callers that
 * already hold the repositories and skips the providers entirely.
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

public final class HomePageViewModel_Factory_Factory implements Factory<HomePageViewModel.Factory> {
  /**
   * Provider for the FondeoRepository, first in the nested Factory's constructor; the remaining
   * fields follow that constructor's order.
   */
  private final Provider<FondeoRepository> fondeoRepositoryProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  private final Provider<AuthRepository> partnerRepositoryProvider;

  /**
   * Holds the MultimediaRepository provider for the fourth argument, and the field keeps the name
   * multimediaRemoteDataProvider throughout this class.
   */
  private final Provider<MultimediaRepository> multimediaRemoteDataProvider;

  private final Provider<ReportsRepository> reportsRepositoryProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  /**
   * Provides the OrderHVARRepository, seventh in the argument list.
   */
  private final Provider<OrderHVARRepository> orderHVARRepositoryProvider;

  private final Provider<MobileRepository> mobileRepositoryProvider;

  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<CommercialOffersRepository> commercialOffersRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  /**
   * The last of the twelve, the CatalogsRepository, is passed as the final constructor argument.
   */
  private final Provider<CatalogsRepository> catalogsRepositoryProvider;

  /**
   * Stores the twelve providers without calling them; a null one only fails, with a
   * NullPointerException, when get later reaches it.
   */
  public HomePageViewModel_Factory_Factory(Provider<FondeoRepository> fondeoRepositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // All fields are final, so the providers chosen here serve every later get call on this
    // object.
    this.fondeoRepositoryProvider = fondeoRepositoryProvider;
    this.productsRepositoryProvider = productsRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
    this.multimediaRemoteDataProvider = multimediaRemoteDataProvider;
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
  public HomePageViewModel.Factory get() {
    // Delegates to the static provideInstance with the stored providers, so both entry points
    // construct the Factory the same way.
    return provideInstance(fondeoRepositoryProvider, productsRepositoryProvider, partnerRepositoryProvider, multimediaRemoteDataProvider, reportsRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider, mobileRepositoryProvider, locationRepositoryProvider, commercialOffersRepositoryProvider, configurationRepositoryProvider, catalogsRepositoryProvider);
  }

  /**
   * Produces a new HomePageViewModel.Factory on every call; nothing is reused between calls unless
   * the providers themselves return shared instances.
   */
  public static HomePageViewModel.Factory provideInstance(
      Provider<FondeoRepository> fondeoRepositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // Provider calls run left to right; if, for example, the ninth (LocationRepository) throws,
    // the first eight have run and no Factory is returned. Every argument has a distinct type, so
    // reordering them without changing the Factory constructor would fail to compile.
    return new HomePageViewModel.Factory(fondeoRepositoryProvider.get(), productsRepositoryProvider.get(), partnerRepositoryProvider.get(), multimediaRemoteDataProvider.get(), reportsRepositoryProvider.get(), notificationRepositoryProvider.get(), orderHVARRepositoryProvider.get(), mobileRepositoryProvider.get(), locationRepositoryProvider.get(), commercialOffersRepositoryProvider.get(), configurationRepositoryProvider.get(), catalogsRepositoryProvider.get());
  }

  public static HomePageViewModel_Factory_Factory create(
      Provider<FondeoRepository> fondeoRepositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider,
      Provider<MultimediaRepository> multimediaRemoteDataProvider,
      Provider<ReportsRepository> reportsRepositoryProvider,
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<OrderHVARRepository> orderHVARRepositoryProvider,
      Provider<MobileRepository> mobileRepositoryProvider,
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<CommercialOffersRepository> commercialOffersRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<CatalogsRepository> catalogsRepositoryProvider) {
    // Equivalent to the public constructor, and no provider is called until get.
    return new HomePageViewModel_Factory_Factory(fondeoRepositoryProvider, productsRepositoryProvider, partnerRepositoryProvider, multimediaRemoteDataProvider, reportsRepositoryProvider, notificationRepositoryProvider, orderHVARRepositoryProvider, mobileRepositoryProvider, locationRepositoryProvider, commercialOffersRepositoryProvider, configurationRepositoryProvider, catalogsRepositoryProvider);
  }

  /**
   * Bypasses providers: the given repositories go straight into a new Factory in the same order
   * provideInstance uses, so the result matches a get whose providers return these same objects.
   */
  public static HomePageViewModel.Factory newFactory(FondeoRepository fondeoRepository,
      ProductsRepository productsRepository, AuthRepository partnerRepository,
      MultimediaRepository multimediaRemoteData, ReportsRepository reportsRepository,
      NotificationRepository notificationRepository, OrderHVARRepository orderHVARRepository,
      MobileRepository mobileRepository, LocationRepository locationRepository,
      CommercialOffersRepository commercialOffersRepository,
      ConfigurationRepository configurationRepository, CatalogsRepository catalogsRepository) {
    return new HomePageViewModel.Factory(fondeoRepository, productsRepository, partnerRepository, multimediaRemoteData, reportsRepository, notificationRepository, orderHVARRepository, mobileRepository, locationRepository, commercialOffersRepository, configurationRepository, catalogsRepository);
  }
}
