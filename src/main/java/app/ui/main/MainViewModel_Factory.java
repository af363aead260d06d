/*
 * Supplies MainViewModel instances from three providers. Each get() asks the AppRepository,
 * HttpFetcher and DownloadFiles providers once, in that order, and passes the results to the
 * constructor. No instance is kept, so every call yields a new view model, and any sharing of
 * services depends on what the providers return.
 */
package app.ui.main;

import app.dialogs.DownloadFiles;
import app.dialogs.HttpFetcher;
import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new MainViewModel on every get().
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<HttpFetcher> networkingServiceProvider;

  private final Provider<DownloadFiles> storageServiceProvider;

  public MainViewModel_Factory(Provider<AppRepository> appRepositoryProvider, Provider<HttpFetcher> networkingServiceProvider, Provider<DownloadFiles> storageServiceProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.networkingServiceProvider = networkingServiceProvider;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public MainViewModel get() {
    return new MainViewModel(appRepositoryProvider.get(), networkingServiceProvider.get(), storageServiceProvider.get());
  }
}
