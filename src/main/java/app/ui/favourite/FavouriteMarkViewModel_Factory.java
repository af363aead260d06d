/*
 * Supplies FavouriteMarkViewModel instances. Each get() asks the AppRepository provider once and
 * passes the result to a newly built view model, keeping nothing between calls.
 */
package app.ui.favourite;

import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new FavouriteMarkViewModel on every get().
 */
public final class FavouriteMarkViewModel_Factory implements Factory<FavouriteMarkViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  public FavouriteMarkViewModel_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public FavouriteMarkViewModel get() {
    return new FavouriteMarkViewModel(appRepositoryProvider.get());
  }
}
