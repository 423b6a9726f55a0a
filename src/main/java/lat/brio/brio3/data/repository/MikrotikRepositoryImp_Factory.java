/*
 * Supplies MikrotikRepositoryImp objects, which need no dependencies, through Dagger's Factory
 * interface. create() returns a single static factory, but every get() or provideInstance call
 * still constructs a new repository.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

public final class MikrotikRepositoryImp_Factory implements Factory<MikrotikRepositoryImp> {
  private static final MikrotikRepositoryImp_Factory INSTANCE = new MikrotikRepositoryImp_Factory();

  @Override
  public MikrotikRepositoryImp get() {
    return provideInstance();
  }

  public static MikrotikRepositoryImp provideInstance() {
    return new MikrotikRepositoryImp();
  }

  public static MikrotikRepositoryImp_Factory create() {
    return INSTANCE;
  }

  public static MikrotikRepositoryImp newMikrotikRepositoryImp() {
    return new MikrotikRepositoryImp();
  }
}
