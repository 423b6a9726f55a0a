/*
 * Supplies OnBoardingRepository objects, which take no constructor arguments, through Dagger's
 * Factory interface. create() always returns the one static factory, yet each get() or
 * provideInstance call makes a new repository.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

public final class OnBoardingRepository_Factory implements Factory<OnBoardingRepository> {
  private static final OnBoardingRepository_Factory INSTANCE = new OnBoardingRepository_Factory();

  @Override
  public OnBoardingRepository get() {
    return provideInstance();
  }

  public static OnBoardingRepository provideInstance() {
    return new OnBoardingRepository();
  }

  public static OnBoardingRepository_Factory create() {
    return INSTANCE;
  }

  public static OnBoardingRepository newOnBoardingRepository() {
    return new OnBoardingRepository();
  }
}
