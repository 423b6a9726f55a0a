/*
 * Builds NotificationsViewModel.Factory objects for Dagger from a NotificationRepository provider.
 * get delegates to the static provideInstance, which pulls one repository from the provider and
 * passes it to the factory's constructor, so every get call makes a new Factory. create wraps a
 * provider in this class, and newFactory skips providers when the caller already holds a
 * repository.
 */
package lat.brio.brio3.module.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.NotificationRepository;

public final class NotificationsViewModel_Factory_Factory implements Factory<NotificationsViewModel.Factory> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public NotificationsViewModel_Factory_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public NotificationsViewModel.Factory get() {
    return provideInstance(notificationRepositoryProvider);
  }

  public static NotificationsViewModel.Factory provideInstance(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    // The repository is fetched here, when get runs, not when this object is built.
    return new NotificationsViewModel.Factory(notificationRepositoryProvider.get());
  }

  public static NotificationsViewModel_Factory_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new NotificationsViewModel_Factory_Factory(notificationRepositoryProvider);
  }

  public static NotificationsViewModel.Factory newFactory(
      NotificationRepository notificationRepository) {
    return new NotificationsViewModel.Factory(notificationRepository);
  }
}
