/*
 * Fills the dialog's repo field with a ProductsRepository taken from a provider after the dialog
 * is created; injectMembers reads the provider on each call and injectRepo writes the field.
 */
package lat.brio.brio3.module.home.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import lat.brio.brio3.data.repository.ProductsRepository;

public final class SearchProductDialog_MembersInjector implements MembersInjector<SearchProductDialog> {
  private final Provider<ProductsRepository> repoProvider;

  public SearchProductDialog_MembersInjector(Provider<ProductsRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<SearchProductDialog> create(
      Provider<ProductsRepository> repoProvider) {
    return new SearchProductDialog_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(SearchProductDialog instance) {
    injectRepo(instance, repoProvider.get());
  }

  /**
   * Injects the repo for SearchProductDialog.
   */
  public static void injectRepo(SearchProductDialog instance, ProductsRepository repo) {
    // This is a direct assignment, so repo cannot be private, and it keeps its prior value until
    // injectMembers or injectRepo runs.
    instance.repo = repo;
  }
}
