/*
 * Sets a ProfileActivity's profileViewModelFactory field from a Dagger provider. injectMembers
 * reads the provider once per call and passes the value to the static
 * injectProfileViewModelFactory, which does the plain field assignment.
 */
package lat.brio.brio3.module.profile;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  private final Provider<ProfileViewModel.Factory> profileViewModelFactoryProvider;

  public ProfileActivity_MembersInjector(
      Provider<ProfileViewModel.Factory> profileViewModelFactoryProvider) {
    this.profileViewModelFactoryProvider = profileViewModelFactoryProvider;
  }

  public static MembersInjector<ProfileActivity> create(
      Provider<ProfileViewModel.Factory> profileViewModelFactoryProvider) {
    return new ProfileActivity_MembersInjector(profileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    injectProfileViewModelFactory(instance, profileViewModelFactoryProvider.get());
  }

  public static void injectProfileViewModelFactory(ProfileActivity instance,
      ProfileViewModel.Factory profileViewModelFactory) {
    // This writes the field directly, so the field must be accessible from this package. The value
    // is stored without checks, null included.
    instance.profileViewModelFactory = profileViewModelFactory;
  }
}
