/*
 * Supplies SettingsViewModel instances. Each get() asks the AppRepository provider and then the
 * DownloadFiles provider once and passes both to the constructor in that order. Nothing is cached,
 * so every call yields a new view model.
 */
package app.settings;

import app.dialogs.DownloadFiles;
import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new SettingsViewModel on every get().
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<DownloadFiles> storageServiceProvider;

  public SettingsViewModel_Factory(Provider<AppRepository> appRepositoryProvider, Provider<DownloadFiles> storageServiceProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.storageServiceProvider = storageServiceProvider;
  }

  @Override
  public SettingsViewModel get() {
    return new SettingsViewModel(appRepositoryProvider.get(), storageServiceProvider.get());
  }
}
