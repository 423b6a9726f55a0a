/*
 * Fills the factory field of an InsuranceFragment that is handed in after the fragment already
 * exists, rather than through a constructor. injectMembers asks the stored provider for an
 * InsuranceViewModel.Factory and writes it straight into the fragment's field, which must
 * therefore stay visible to this package.
 */
package lat.brio.brio3.module.service.insurance;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InsuranceFragment_MembersInjector implements MembersInjector<InsuranceFragment> {
  private final Provider<InsuranceViewModel.Factory> mobileDataViewModelFactoryProvider;

  public InsuranceFragment_MembersInjector(
      Provider<InsuranceViewModel.Factory> mobileDataViewModelFactoryProvider) {
    this.mobileDataViewModelFactoryProvider = mobileDataViewModelFactoryProvider;
  }

  public static MembersInjector<InsuranceFragment> create(
      Provider<InsuranceViewModel.Factory> mobileDataViewModelFactoryProvider) {
    return new InsuranceFragment_MembersInjector(mobileDataViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InsuranceFragment instance) {
    // The provider is queried once for each fragment injected.
    injectMobileDataViewModelFactory(instance, mobileDataViewModelFactoryProvider.get());
  }

  public static void injectMobileDataViewModelFactory(InsuranceFragment instance,
      InsuranceViewModel.Factory mobileDataViewModelFactory) {
    instance.mobileDataViewModelFactory = mobileDataViewModelFactory;
  }
}
