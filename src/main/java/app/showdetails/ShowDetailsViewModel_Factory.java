/*
 * Supplies ShowDetailsViewModel instances. Each get() asks the AppRepository provider once and
 * passes the result to a newly built view model, and nothing is kept between calls.
 */
package app.showdetails;

import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new ShowDetailsViewModel on every get().
 */
public final class ShowDetailsViewModel_Factory implements Factory<ShowDetailsViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  public ShowDetailsViewModel_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public ShowDetailsViewModel get() {
    return new ShowDetailsViewModel(appRepositoryProvider.get());
  }
}
