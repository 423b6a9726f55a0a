/*
 * Gives a RequestRecharguesActivity its RequestRecharguesViewModel.Factory by writing the
 * requestRecharguesViewModel field. The provider passed to create or the constructor is read
 * inside injectMembers, once per call, and the result goes to the static setter.
 */
package lat.brio.brio3.module.fundingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.fundingManager.viewmodel.RequestRecharguesViewModel;

public final class RequestRecharguesActivity_MembersInjector implements MembersInjector<RequestRecharguesActivity> {
  private final Provider<RequestRecharguesViewModel.Factory> requestRecharguesViewModelProvider;

  public RequestRecharguesActivity_MembersInjector(
      Provider<RequestRecharguesViewModel.Factory> requestRecharguesViewModelProvider) {
    this.requestRecharguesViewModelProvider = requestRecharguesViewModelProvider;
  }

  public static MembersInjector<RequestRecharguesActivity> create(
      Provider<RequestRecharguesViewModel.Factory> requestRecharguesViewModelProvider) {
    return new RequestRecharguesActivity_MembersInjector(requestRecharguesViewModelProvider);
  }

  @Override
  public void injectMembers(RequestRecharguesActivity instance) {
    // The activity has to be injected before it reads this field. Until then the field is null.
    injectRequestRecharguesViewModel(instance, requestRecharguesViewModelProvider.get());
  }

  public static void injectRequestRecharguesViewModel(RequestRecharguesActivity instance,
      RequestRecharguesViewModel.Factory requestRecharguesViewModel) {
    // The assignment has no checks, so a null factory is stored as it is.
    instance.requestRecharguesViewModel = requestRecharguesViewModel;
  }
}
