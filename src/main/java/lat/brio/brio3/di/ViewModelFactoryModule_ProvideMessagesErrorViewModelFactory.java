/*
 * Supplies MessagesErrorViewModel.Factory from a ViewModelFactoryModule. Each get() forwards the
 * held module through provideInstance to proxyProvideMessagesErrorViewModel, which calls the
 * module and throws NullPointerException on a null result. Nothing is stored here, so the module
 * decides whether one object is reused.
 */
package lat.brio.brio3.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import lat.brio.brio3.module.messages.MessagesErrorViewModel;

/**
 * Supplies MessagesErrorViewModel.Factory by calling provideMessagesErrorViewModel() on every get().
 */
public final class ViewModelFactoryModule_ProvideMessagesErrorViewModelFactory implements Factory<MessagesErrorViewModel.Factory> {
  private final ViewModelFactoryModule module;

  public ViewModelFactoryModule_ProvideMessagesErrorViewModelFactory(ViewModelFactoryModule module) {
    this.module = module;
  }

  @Override
  public MessagesErrorViewModel.Factory get() {
    return provideInstance(module);
  }

  public static MessagesErrorViewModel.Factory provideInstance(ViewModelFactoryModule module) {
    return proxyProvideMessagesErrorViewModel(module);
  }

  /**
   * Static creator, equivalent to the constructor.
   */
  public static ViewModelFactoryModule_ProvideMessagesErrorViewModelFactory create(ViewModelFactoryModule module) {
    return new ViewModelFactoryModule_ProvideMessagesErrorViewModelFactory(module);
  }

  public static MessagesErrorViewModel.Factory proxyProvideMessagesErrorViewModel(ViewModelFactoryModule instance) {
    // Throws with the message below if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideMessagesErrorViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
