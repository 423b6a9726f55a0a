/*
 * Fills the view-model factory field of a NotificationsActivity that already exists, under
 * Dagger's MembersInjector contract. One provider is held, and each injectMembers call asks it for
 * a factory and hands that to the static setter. The setter writes the activity's field directly,
 * so that field must not be private.
 */
package lat.brio.brio3.module.notifications;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsActivity_MembersInjector implements MembersInjector<NotificationsActivity> {
  /**
   * This provider is asked once per injectMembers call. Whether each call yields a new factory
   * depends on how the provider is bound.
   */
  private final Provider<NotificationsViewModel.Factory> notificationsViewModelFactoryProvider;

  public NotificationsActivity_MembersInjector(
      Provider<NotificationsViewModel.Factory> notificationsViewModelFactoryProvider) {
    this.notificationsViewModelFactoryProvider = notificationsViewModelFactoryProvider;
  }

  public static MembersInjector<NotificationsActivity> create(
      Provider<NotificationsViewModel.Factory> notificationsViewModelFactoryProvider) {
    return new NotificationsActivity_MembersInjector(notificationsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NotificationsActivity instance) {
    injectNotificationsViewModelFactory(instance, notificationsViewModelFactoryProvider.get());
  }

  public static void injectNotificationsViewModelFactory(NotificationsActivity instance,
      NotificationsViewModel.Factory notificationsViewModelFactory) {
    instance.notificationsViewModelFactory = notificationsViewModelFactory;
  }
}
