/*
 * Hands out a MessagesErrorRepository by forwarding each request to the module's
 * provideMessagesErrorRepository and checking the answer is not null. create and the constructor
 * just bind the module; the module method runs only when get or one of the static methods is
 * called.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.MessagesErrorRepository;

public final class RepositoryModule_ProvideMessagesErrorRepositoryFactory implements Factory<MessagesErrorRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideMessagesErrorRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public MessagesErrorRepository get() {
    // Each call reaches the module again; no result is kept.
    return provideInstance(module);
  }

  public static MessagesErrorRepository provideInstance(RepositoryModule module) {
    return proxyProvideMessagesErrorRepository(module);
  }

  public static RepositoryModule_ProvideMessagesErrorRepositoryFactory create(
      RepositoryModule module) {
    return new RepositoryModule_ProvideMessagesErrorRepositoryFactory(module);
  }

  public static MessagesErrorRepository proxyProvideMessagesErrorRepository(
      RepositoryModule instance) {
    return Preconditions.checkNotNull(instance.provideMessagesErrorRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
