/*
 * Supplies MultimediaRepository objects through Dagger's Factory interface from one Provider of
 * MultimediaApiService. get() delegates to the static provideInstance, which resolves that
 * provider and passes the service to the constructor. create() wraps a provider in a new factory,
 * and newMultimediaRepository builds from a service already in hand.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.remote.MultimediaApiService;

public final class MultimediaRepository_Factory implements Factory<MultimediaRepository> {
  private final Provider<MultimediaApiService> multimediaApiServiceProvider;

  public MultimediaRepository_Factory(
      Provider<MultimediaApiService> multimediaApiServiceProvider) {
    this.multimediaApiServiceProvider = multimediaApiServiceProvider;
  }

  @Override
  public MultimediaRepository get() {
    return provideInstance(multimediaApiServiceProvider);
  }

  public static MultimediaRepository provideInstance(
      Provider<MultimediaApiService> multimediaApiServiceProvider) {
    // Each call returns a new repository, because this factory keeps no instance.
    return new MultimediaRepository(multimediaApiServiceProvider.get());
  }

  public static MultimediaRepository_Factory create(
      Provider<MultimediaApiService> multimediaApiServiceProvider) {
    return new MultimediaRepository_Factory(multimediaApiServiceProvider);
  }

  public static MultimediaRepository newMultimediaRepository(
      MultimediaApiService multimediaApiService) {
    return new MultimediaRepository(multimediaApiService);
  }
}
