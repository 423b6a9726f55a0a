/*
 * Fills the notificationRepository and productsRepository fields of an existing
 * NotificationBroadcastReceiver, for objects built elsewhere rather than through constructor
 * injection. create() or the constructor binds two providers. injectMembers() then asks each
 * provider once per call, the notification repository first, and assigns the results through the
 * static inject methods. Those static setters can also be called directly with ready objects,
 * bypassing the providers.
 */
package lat.brio.brio3.module;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.NotificationRepository;
import lat.brio.brio3.data.repository.ProductsRepository;

public final class NotificationBroadcastReceiver_MembersInjector implements MembersInjector<NotificationBroadcastReceiver> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<ProductsRepository> productsRepositoryProvider;

  public NotificationBroadcastReceiver_MembersInjector(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.productsRepositoryProvider = productsRepositoryProvider;
  }

  public static MembersInjector<NotificationBroadcastReceiver> create(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<ProductsRepository> productsRepositoryProvider) {
    return new NotificationBroadcastReceiver_MembersInjector(notificationRepositoryProvider, productsRepositoryProvider);
  }

  /**
   * Must run before the receiver reads either repository field, because until then both fields
   * hold whatever they had before, possibly null.
   */
  @Override
  public void injectMembers(NotificationBroadcastReceiver instance) {
    // Each call asks the providers anew, so whether two receivers share a repository depends on
    // what each provider returns.
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectProductsRepository(instance, productsRepositoryProvider.get());
  }

  /**
   * Writes the field directly, so the field must be visible from this package; null is accepted as
   * given.
   */
  public static void injectNotificationRepository(NotificationBroadcastReceiver instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  public static void injectProductsRepository(NotificationBroadcastReceiver instance,
      ProductsRepository productsRepository) {
    instance.productsRepository = productsRepository;
  }
}
