/*
 * Enum-singleton factory: HttpFetcher takes no inputs, so one stateless INSTANCE serves every
 * caller.
 */
package app.dialogs;

import dagger.internal.Factory;

/**
 * Dagger-shaped factory with no inputs: builds a new HttpFetcher on every get().
 */
public enum HttpFetcher_Factory implements Factory<HttpFetcher> {
  INSTANCE;

  @Override
  public HttpFetcher get() {
    return new HttpFetcher();
  }
}
