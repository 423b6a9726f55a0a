/*
 * Delivers NotificationRepository instances from the stored RepositoryModule, calling
 * provideNotificationRepository each time get runs. The proxy method is where the module is
 * actually invoked and where a null result stops with an exception.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.NotificationRepository;

public final class RepositoryModule_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideNotificationRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public NotificationRepository get() {
    return provideInstance(module);
  }

  /**
   * Same result as get, reachable without a factory instance.
   */
  public static NotificationRepository provideInstance(RepositoryModule module) {
    return proxyProvideNotificationRepository(module);
  }

  /**
   * Binds the factory to one module; all later get calls use that module.
   */
  public static RepositoryModule_ProvideNotificationRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideNotificationRepositoryFactory(module);
  }

  public static NotificationRepository proxyProvideNotificationRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideNotificationRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
