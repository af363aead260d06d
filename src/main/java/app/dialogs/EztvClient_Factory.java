/*
 * Builds EztvClient objects, each given the HttpFetcher that networkProvider returns when get()
 * runs; nothing is cached here.
 */
package app.dialogs;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new EztvClient on every get().
 */
public final class EztvClient_Factory implements Factory<EztvClient> {
  private final Provider<HttpFetcher> networkProvider;

  public EztvClient_Factory(Provider<HttpFetcher> networkProvider) {
    this.networkProvider = networkProvider;
  }

  @Override
  public EztvClient get() {
    return new EztvClient(networkProvider.get());
  }
}
