/*
 * Creates MessagesErrorViewModel instances from a single MessagesErrorRepository. get() defers to
 * the static provideInstance, which resolves the repository provider and calls the constructor, so
 * every get() produces a distinct view model. newMessagesErrorViewModel does the same from a
 * repository already in hand.
 */
package lat.brio.brio3.module.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.MessagesErrorRepository;

public final class MessagesErrorViewModel_Factory implements Factory<MessagesErrorViewModel> {
  private final Provider<MessagesErrorRepository> messageErrorProvider;

  public MessagesErrorViewModel_Factory(Provider<MessagesErrorRepository> messageErrorProvider) {
    this.messageErrorProvider = messageErrorProvider;
  }

  @Override
  public MessagesErrorViewModel get() {
    return provideInstance(messageErrorProvider);
  }

  public static MessagesErrorViewModel provideInstance(
      Provider<MessagesErrorRepository> messageErrorProvider) {
    // The provider is resolved once per call, right before construction.
    return new MessagesErrorViewModel(messageErrorProvider.get());
  }

  public static MessagesErrorViewModel_Factory create(
      Provider<MessagesErrorRepository> messageErrorProvider) {
    return new MessagesErrorViewModel_Factory(messageErrorProvider);
  }

  public static MessagesErrorViewModel newMessagesErrorViewModel(
      MessagesErrorRepository messageErrorRepository) {
    return new MessagesErrorViewModel(messageErrorRepository);
  }
}
