/*
 * Builds PromotionsViewModel.Factory objects from a PromotionsRepository provider and an
 * AuthRepository provider. get() forwards both providers to provideInstance, which reads each once
 * and passes the two repositories to the Factory constructor, and newFactory takes the
 * repositories directly.
 */
package lat.brio.brio3.module.promotions;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.AuthRepository;
import lat.brio.brio3.data.repository.PromotionsRepository;

public final class PromotionsViewModel_Factory_Factory implements Factory<PromotionsViewModel.Factory> {
  private final Provider<PromotionsRepository> promotionsRepositoryProvider;

  /**
   * Supplies the AuthRepository that becomes the Factory's second constructor argument.
   */
  private final Provider<AuthRepository> partnerRepositoryProvider;

  public PromotionsViewModel_Factory_Factory(
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    this.promotionsRepositoryProvider = promotionsRepositoryProvider;
    this.partnerRepositoryProvider = partnerRepositoryProvider;
  }

  @Override
  public PromotionsViewModel.Factory get() {
    return provideInstance(promotionsRepositoryProvider, partnerRepositoryProvider);
  }

  public static PromotionsViewModel.Factory provideInstance(
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    // Arguments are evaluated left to right, so the promotions repository is obtained before the
    // auth repository. Each get() builds a new Factory.
    return new PromotionsViewModel.Factory(promotionsRepositoryProvider.get(), partnerRepositoryProvider.get());
  }

  /**
   * Only wraps the providers; nothing is read from them until get() is called.
   */
  public static PromotionsViewModel_Factory_Factory create(
      Provider<PromotionsRepository> promotionsRepositoryProvider,
      Provider<AuthRepository> partnerRepositoryProvider) {
    return new PromotionsViewModel_Factory_Factory(promotionsRepositoryProvider, partnerRepositoryProvider);
  }

  public static PromotionsViewModel.Factory newFactory(PromotionsRepository promotionsRepository,
      AuthRepository partnerRepository) {
    return new PromotionsViewModel.Factory(promotionsRepository, partnerRepository);
  }
}
