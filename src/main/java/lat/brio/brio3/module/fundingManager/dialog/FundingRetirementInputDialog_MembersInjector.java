/*
 * Sets the serviceFactory field of a FundingRetirementInputDialog to a
 * FundingRetirementInputDialogViewModel.Factory. The provider is kept from construction,
 * injectMembers reads it on each call, and injectServiceFactory does the plain assignment.
 */
package lat.brio.brio3.module.fundingManager.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.FundingRetirementInputDialogViewModel;

public final class FundingRetirementInputDialog_MembersInjector implements MembersInjector<FundingRetirementInputDialog> {
  /**
   * The type held here is the view model's nested Factory. It is a different type from
   * FundingRetirementInputDialogViewModel_Factory, which builds the view model itself.
   */
  private final Provider<FundingRetirementInputDialogViewModel.Factory> serviceFactoryProvider;

  public FundingRetirementInputDialog_MembersInjector(
      Provider<FundingRetirementInputDialogViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<FundingRetirementInputDialog> create(
      Provider<FundingRetirementInputDialogViewModel.Factory> serviceFactoryProvider) {
    return new FundingRetirementInputDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(FundingRetirementInputDialog instance) {
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(FundingRetirementInputDialog instance,
      FundingRetirementInputDialogViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
