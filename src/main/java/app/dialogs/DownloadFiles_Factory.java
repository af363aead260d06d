/*
 * Builds DownloadFiles objects, each with the PreferencesHandler its provider returns at that
 * moment; whether they share one handler depends on that provider's scope.
 */
package app.dialogs;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new DownloadFiles on every get().
 */
public final class DownloadFiles_Factory implements Factory<DownloadFiles> {
  private final Provider<PreferencesHandler> preferencesHandlerProvider;

  public DownloadFiles_Factory(Provider<PreferencesHandler> preferencesHandlerProvider) {
    this.preferencesHandlerProvider = preferencesHandlerProvider;
  }

  @Override
  public DownloadFiles get() {
    return new DownloadFiles(preferencesHandlerProvider.get());
  }
}
