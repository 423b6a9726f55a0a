/*
 * Produces MessagesErrorViewModel.Factory objects, the type MessageErrorDialog receives, each
 * holding one MessagesErrorRepository. get() calls provideInstance, which resolves the repository
 * provider and constructs a new Factory. newFactory builds one directly from a repository.
 */
package lat.brio.brio3.module.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.MessagesErrorRepository;

public final class MessagesErrorViewModel_Factory_Factory implements Factory<MessagesErrorViewModel.Factory> {
  private final Provider<MessagesErrorRepository> messageErrorProvider;

  public MessagesErrorViewModel_Factory_Factory(
      Provider<MessagesErrorRepository> messageErrorProvider) {
    this.messageErrorProvider = messageErrorProvider;
  }

  @Override
  public MessagesErrorViewModel.Factory get() {
    return provideInstance(messageErrorProvider);
  }

  public static MessagesErrorViewModel.Factory provideInstance(
      Provider<MessagesErrorRepository> messageErrorProvider) {
    // A new Factory is made on each call; nothing here caches the result between calls.
    return new MessagesErrorViewModel.Factory(messageErrorProvider.get());
  }

  public static MessagesErrorViewModel_Factory_Factory create(
      Provider<MessagesErrorRepository> messageErrorProvider) {
    return new MessagesErrorViewModel_Factory_Factory(messageErrorProvider);
  }

  public static MessagesErrorViewModel.Factory newFactory(
      MessagesErrorRepository messageErrorRepository) {
    return new MessagesErrorViewModel.Factory(messageErrorRepository);
  }
}
