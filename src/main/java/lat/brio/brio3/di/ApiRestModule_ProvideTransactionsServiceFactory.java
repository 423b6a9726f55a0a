/*
 * Obtains TransactionsService from an ApiRestModule each time get() runs. The call passes through
 * provideInstance and proxyProvideTransactionsService, so a null from the module stops with an
 * exception. No state beyond the module reference is kept.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.remote.TransactionsService;

/**
 * Supplies TransactionsService by calling provideTransactionsService() on every get().
 */
public final class ApiRestModule_ProvideTransactionsServiceFactory implements Factory<TransactionsService> {
  private final ApiRestModule module;

  public ApiRestModule_ProvideTransactionsServiceFactory(ApiRestModule module) {
    this.module = module;
  }

  @Override
  public TransactionsService get() {
    // Calls the module on every get() and memoizes nothing, so two calls yield different objects
    // if the module builds new ones.
    return provideInstance(module);
  }

  public static TransactionsService provideInstance(ApiRestModule module) {
    return proxyProvideTransactionsService(module);
  }

  public static ApiRestModule_ProvideTransactionsServiceFactory create(ApiRestModule module) {
    return new ApiRestModule_ProvideTransactionsServiceFactory(module);
  }

  public static TransactionsService proxyProvideTransactionsService(ApiRestModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTransactionsService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
