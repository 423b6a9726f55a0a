/*
 * Fills the ticketsViewModelFactory field of a TicketsPerOperationActivity under Dagger's
 * MembersInjector contract. Each injectMembers call takes one TicketsPerOperationViewModel.Factory
 * from the held provider and passes it to the static setter.
 */
package lat.brio.brio3.module.reports.tickets;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketsPerOperationActivity_MembersInjector implements MembersInjector<TicketsPerOperationActivity> {
  private final Provider<TicketsPerOperationViewModel.Factory> ticketsViewModelFactoryProvider;

  public TicketsPerOperationActivity_MembersInjector(
      Provider<TicketsPerOperationViewModel.Factory> ticketsViewModelFactoryProvider) {
    this.ticketsViewModelFactoryProvider = ticketsViewModelFactoryProvider;
  }

  public static MembersInjector<TicketsPerOperationActivity> create(
      Provider<TicketsPerOperationViewModel.Factory> ticketsViewModelFactoryProvider) {
    return new TicketsPerOperationActivity_MembersInjector(ticketsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TicketsPerOperationActivity instance) {
    injectTicketsViewModelFactory(instance, ticketsViewModelFactoryProvider.get());
  }

  public static void injectTicketsViewModelFactory(TicketsPerOperationActivity instance,
      TicketsPerOperationViewModel.Factory ticketsViewModelFactory) {
    // This is a plain field write, so the activity's field must stay non-private in this package,
    // and calling it again replaces the previous factory without any null check.
    instance.ticketsViewModelFactory = ticketsViewModelFactory;
  }
}
