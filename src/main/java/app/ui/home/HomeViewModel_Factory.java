/*
 * Supplies HomeViewModel instances. Each get() asks the AppRepository provider once and builds a
 * new view model from the result, caching nothing.
 */
package app.ui.home;

import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new HomeViewModel on every get().
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  public HomeViewModel_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    return new HomeViewModel(appRepositoryProvider.get());
  }
}
