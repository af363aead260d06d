/*
 * Supplies BrowseViewModel instances to the graph, reading its repository provider on every get();
 * when that provider is scoped, every model shares one repository.
 */
package app.browse;

import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new BrowseViewModel on every get().
 */
public final class BrowseViewModel_Factory implements Factory<BrowseViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  public BrowseViewModel_Factory(Provider<AppRepository> appRepositoryProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
  }

  @Override
  public BrowseViewModel get() {
    return new BrowseViewModel(appRepositoryProvider.get());
  }
}
