/*
 * Supplies a VisitsRepositoryImp from RepositoryModule to Dagger, checking the module's result for
 * null on each get().
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.data.repository.VisitsRepositoryImp;

/**
 * The type argument is the concrete VisitsRepositoryImp class, so injection points must ask for
 * that class to be served by this factory.
 */
public final class RepositoryModule_ProvideVisitsRepositoryFactory implements Factory<VisitsRepositoryImp> {
  private final RepositoryModule module;

  public RepositoryModule_ProvideVisitsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public VisitsRepositoryImp get() {
    return provideInstance(module);
  }

  public static VisitsRepositoryImp provideInstance(RepositoryModule module) {
    return proxyProvideVisitsRepository(module);
  }

  public static RepositoryModule_ProvideVisitsRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvideVisitsRepositoryFactory(module);
  }

  /**
   * Null from the module method raises NullPointerException here.
   */
  public static VisitsRepositoryImp proxyProvideVisitsRepository(RepositoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideVisitsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
