/*
 * Dagger members injector for GenericPopupMenu. injectMembers takes one
 * GenericPopupMenuViewModel.Factory from the stored provider and assigns it to the menu's
 * genericPopupMenuViewModelFactory field. The static inject method makes the same assignment with
 * a factory passed in.
 */
package lat.brio.brio3.widget.poppup;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenericPopupMenu_MembersInjector implements MembersInjector<GenericPopupMenu> {
  private final Provider<GenericPopupMenuViewModel.Factory> genericPopupMenuViewModelFactoryProvider;

  public GenericPopupMenu_MembersInjector(
      Provider<GenericPopupMenuViewModel.Factory> genericPopupMenuViewModelFactoryProvider) {
    this.genericPopupMenuViewModelFactoryProvider = genericPopupMenuViewModelFactoryProvider;
  }

  public static MembersInjector<GenericPopupMenu> create(
      Provider<GenericPopupMenuViewModel.Factory> genericPopupMenuViewModelFactoryProvider) {
    return new GenericPopupMenu_MembersInjector(genericPopupMenuViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GenericPopupMenu instance) {
    // The provider is resolved on each injectMembers call, so two injected menus get either
    // separate factories or a shared one, depending on the provider.
    injectGenericPopupMenuViewModelFactory(instance, genericPopupMenuViewModelFactoryProvider.get());
  }

  public static void injectGenericPopupMenuViewModelFactory(GenericPopupMenu instance,
      GenericPopupMenuViewModel.Factory genericPopupMenuViewModelFactory) {
    instance.genericPopupMenuViewModelFactory = genericPopupMenuViewModelFactory;
  }
}
