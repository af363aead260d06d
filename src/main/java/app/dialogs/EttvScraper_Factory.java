/*
 * Builds EttvScraper objects, each given the HttpFetcher that networkProvider returns when get()
 * runs; nothing is cached here.
 */
package app.dialogs;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new EttvScraper on every get().
 */
public final class EttvScraper_Factory implements Factory<EttvScraper> {
  private final Provider<HttpFetcher> networkProvider;

  public EttvScraper_Factory(Provider<HttpFetcher> networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public EttvScraper get() {
    return new EttvScraper(networkProvider.get());
  }
}
