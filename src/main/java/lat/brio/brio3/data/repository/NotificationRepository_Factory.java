/*
 * Supplies NotificationRepository objects through Dagger's Factory interface, pairing a Room
 * NotificationDao with a remote NotificationsService. Both are kept as Provider handles in final
 * fields and are resolved only when get() reaches provideInstance, which passes the DAO first and
 * the service second to the constructor. create() builds a factory around providers, and
 * newNotificationRepository skips providers for callers that already hold both objects.
 */
package lat.brio.brio3.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.local.room.NotificationDao;
import lat.brio.brio3.data.remote.NotificationsService;

public final class NotificationRepository_Factory implements Factory<NotificationRepository> {
  private final Provider<NotificationDao> notificationDaoProvider;

  private final Provider<NotificationsService> notificationsServiceProvider;

  public NotificationRepository_Factory(Provider<NotificationDao> notificationDaoProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    this.notificationDaoProvider = notificationDaoProvider;
    this.notificationsServiceProvider = notificationsServiceProvider;
  }

  @Override
  public NotificationRepository get() {
    return provideInstance(notificationDaoProvider, notificationsServiceProvider);
  }

  public static NotificationRepository provideInstance(
      Provider<NotificationDao> notificationDaoProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    // Each call resolves both providers and creates a new repository, so the factory itself holds
    // no repository state.
    return new NotificationRepository(notificationDaoProvider.get(), notificationsServiceProvider.get());
  }

  public static NotificationRepository_Factory create(
      Provider<NotificationDao> notificationDaoProvider,
      Provider<NotificationsService> notificationsServiceProvider) {
    return new NotificationRepository_Factory(notificationDaoProvider, notificationsServiceProvider);
  }

  public static NotificationRepository newNotificationRepository(NotificationDao notificationDao,
      NotificationsService notificationsService) {
    return new NotificationRepository(notificationDao, notificationsService);
  }
}
