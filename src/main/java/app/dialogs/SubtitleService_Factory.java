/*
 * Supplies SubtitleService instances from three providers. Each get() asks the Gson, HttpFetcher
 * and DownloadFiles providers once, in that order, and passes the results to the constructor. No
 * instance is kept, so whether services share dependencies depends only on what the providers
 * return.
 */
package app.dialogs;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new SubtitleService on every get().
 */
public final class SubtitleService_Factory implements Factory<SubtitleService> {
  private final Provider<Gson> gsonProvider;

  private final Provider<HttpFetcher> networkProvider;

  private final Provider<DownloadFiles> fileManagerProvider;

  public SubtitleService_Factory(Provider<Gson> gsonProvider, Provider<HttpFetcher> networkProvider, Provider<DownloadFiles> fileManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.networkProvider = networkProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public SubtitleService get() {
    return new SubtitleService(gsonProvider.get(), networkProvider.get(), fileManagerProvider.get());
  }
}
