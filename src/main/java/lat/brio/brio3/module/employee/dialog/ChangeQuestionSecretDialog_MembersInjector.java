/*
 * Writes a ChangeQuestionSecretDialogViewModel.Factory into the serviceFactory field of a
 * ChangeQuestionSecretDialog. The injector stores one provider and resolves it on every
 * injectMembers call. The static setter performs the same assignment for a factory supplied
 * directly.
 */
package lat.brio.brio3.module.employee.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.employee.viewmodel.ChangeQuestionSecretDialogViewModel;

public final class ChangeQuestionSecretDialog_MembersInjector implements MembersInjector<ChangeQuestionSecretDialog> {
  /**
   * The field name serviceFactory does not follow the type's name, but it must match the dialog
   * field written below.
   */
  private final Provider<ChangeQuestionSecretDialogViewModel.Factory> serviceFactoryProvider;

  public ChangeQuestionSecretDialog_MembersInjector(
      Provider<ChangeQuestionSecretDialogViewModel.Factory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static MembersInjector<ChangeQuestionSecretDialog> create(
      Provider<ChangeQuestionSecretDialogViewModel.Factory> serviceFactoryProvider) {
    return new ChangeQuestionSecretDialog_MembersInjector(serviceFactoryProvider);
  }

  @Override
  public void injectMembers(ChangeQuestionSecretDialog instance) {
    // A fresh lookup happens for every dialog instance, and this injector keeps nothing between
    // calls.
    injectServiceFactory(instance, serviceFactoryProvider.get());
  }

  public static void injectServiceFactory(ChangeQuestionSecretDialog instance,
      ChangeQuestionSecretDialogViewModel.Factory serviceFactory) {
    instance.serviceFactory = serviceFactory;
  }
}
