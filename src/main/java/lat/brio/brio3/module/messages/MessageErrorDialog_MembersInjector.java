/*
 * Supplies a MessageErrorDialog with its MessagesErrorViewModel.Factory: injectMembers fetches a
 * factory from the held provider and writes it into the dialog's messagesFactory field through the
 * static setter.
 */
package lat.brio.brio3.module.messages;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageErrorDialog_MembersInjector implements MembersInjector<MessageErrorDialog> {
  private final Provider<MessagesErrorViewModel.Factory> messagesFactoryProvider;

  public MessageErrorDialog_MembersInjector(
      Provider<MessagesErrorViewModel.Factory> messagesFactoryProvider) {
    this.messagesFactoryProvider = messagesFactoryProvider;
  }

  public static MembersInjector<MessageErrorDialog> create(
      Provider<MessagesErrorViewModel.Factory> messagesFactoryProvider) {
    return new MessageErrorDialog_MembersInjector(messagesFactoryProvider);
  }

  @Override
  public void injectMembers(MessageErrorDialog instance) {
    // Each injection calls get() afresh, so a repeat injection replaces the earlier value.
    injectMessagesFactory(instance, messagesFactoryProvider.get());
  }

  public static void injectMessagesFactory(MessageErrorDialog instance,
      MessagesErrorViewModel.Factory messagesFactory) {
    // The value is stored without a null check, so a null from the provider lands in the field as
    // is.
    instance.messagesFactory = messagesFactory;
  }
}
