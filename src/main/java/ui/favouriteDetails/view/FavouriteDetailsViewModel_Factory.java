/*
 * Builds a FavouriteDetailsViewModel on request for dependency injection: each get() asks the
 * stored provider for an AppRepository and passes it to a new view model, so nothing is cached
 * here.
 */
package ui.favouriteDetails.view;

import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new FavouriteDetailsViewModel on every get().
 */
public final class FavouriteDetailsViewModel_Factory implements Factory<FavouriteDetailsViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  public FavouriteDetailsViewModel_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public FavouriteDetailsViewModel get() {
    return new FavouriteDetailsViewModel(appRepositoryProvider.get());
  }
}
