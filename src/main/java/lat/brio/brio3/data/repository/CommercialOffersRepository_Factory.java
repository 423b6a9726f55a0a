/*
 * Supplies CommercialOffersRepository objects whose only dependency is a CommercialOfferApi. get
 * forwards the single stored provider to provideInstance, which resolves it and constructs the
 * repository. create builds the factory and newCommercialOffersRepository builds the repository
 * directly.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.CommercialOfferApi;

public final class CommercialOffersRepository_Factory implements Factory<CommercialOffersRepository> {
  private final Provider<CommercialOfferApi> commercialOfferApiProvider;

  public CommercialOffersRepository_Factory(
      Provider<CommercialOfferApi> commercialOfferApiProvider) {
    this.commercialOfferApiProvider = commercialOfferApiProvider;
  }

  @Override
  public CommercialOffersRepository get() {
    return provideInstance(commercialOfferApiProvider);
  }

  public static CommercialOffersRepository provideInstance(
      Provider<CommercialOfferApi> commercialOfferApiProvider) {
    // The API provider is asked for its object on each call, not once when the factory is built.
    return new CommercialOffersRepository(commercialOfferApiProvider.get());
  }

  public static CommercialOffersRepository_Factory create(
      Provider<CommercialOfferApi> commercialOfferApiProvider) {
    return new CommercialOffersRepository_Factory(commercialOfferApiProvider);
  }

  public static CommercialOffersRepository newCommercialOffersRepository(
      CommercialOfferApi commercialOfferApi) {
    return new CommercialOffersRepository(commercialOfferApi);
  }
}
