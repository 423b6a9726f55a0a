/*
 * Supplies a MikrotikConfigurationFragment with a MikrotikConfigurationViewModel.Factory, written
 * into its field named mikrotikConfigurationViewModel. injectMembers obtains one factory from the
 * held provider and passes it to the static setter. That setter does the write and can be used
 * alone by callers that already have a factory.
 */
package lat.brio.brio3.module.mikrotikConfiguration;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MikrotikConfigurationFragment_MembersInjector implements MembersInjector<MikrotikConfigurationFragment> {
  private final Provider<MikrotikConfigurationViewModel.Factory> mikrotikConfigurationViewModelProvider;

  public MikrotikConfigurationFragment_MembersInjector(
      Provider<MikrotikConfigurationViewModel.Factory> mikrotikConfigurationViewModelProvider) {
    this.mikrotikConfigurationViewModelProvider = mikrotikConfigurationViewModelProvider;
  }

  public static MembersInjector<MikrotikConfigurationFragment> create(
      Provider<MikrotikConfigurationViewModel.Factory> mikrotikConfigurationViewModelProvider) {
    return new MikrotikConfigurationFragment_MembersInjector(mikrotikConfigurationViewModelProvider);
  }

  @Override
  public void injectMembers(MikrotikConfigurationFragment instance) {
    // get() runs once per injection, so injecting again replaces the stored factory with a newly
    // fetched one.
    injectMikrotikConfigurationViewModel(instance, mikrotikConfigurationViewModelProvider.get());
  }

  public static void injectMikrotikConfigurationViewModel(MikrotikConfigurationFragment instance,
      MikrotikConfigurationViewModel.Factory mikrotikConfigurationViewModel) {
    instance.mikrotikConfigurationViewModel = mikrotikConfigurationViewModel;
  }
}
