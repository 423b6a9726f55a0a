/*
 * Fills the ticketsViewModelFactory field of a ClientCreditReportHistoryFragment with a
 * TicketsPerOperationViewModel.Factory. The MembersInjector keeps one provider from construction.
 * On each injectMembers call it resolves that provider once and passes the result to the static
 * setter. The setter can also be used alone with a factory that has already been resolved.
 */
package lat.brio.brio3.module.creditclients.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.module.reports.tickets.TicketsPerOperationViewModel;

public final class ClientCreditReportHistoryFragment_MembersInjector implements MembersInjector<ClientCreditReportHistoryFragment> {
  private final Provider<TicketsPerOperationViewModel.Factory> ticketsViewModelFactoryProvider;

  public ClientCreditReportHistoryFragment_MembersInjector(
      Provider<TicketsPerOperationViewModel.Factory> ticketsViewModelFactoryProvider) {
    this.ticketsViewModelFactoryProvider = ticketsViewModelFactoryProvider;
  }

  public static MembersInjector<ClientCreditReportHistoryFragment> create(
      Provider<TicketsPerOperationViewModel.Factory> ticketsViewModelFactoryProvider) {
    return new ClientCreditReportHistoryFragment_MembersInjector(ticketsViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ClientCreditReportHistoryFragment instance) {
    // A fresh get() happens for each fragment passed in, and this injector keeps nothing from
    // earlier calls.
    injectTicketsViewModelFactory(instance, ticketsViewModelFactoryProvider.get());
  }

  public static void injectTicketsViewModelFactory(ClientCreditReportHistoryFragment instance,
      TicketsPerOperationViewModel.Factory ticketsViewModelFactory) {
    instance.ticketsViewModelFactory = ticketsViewModelFactory;
  }
}
