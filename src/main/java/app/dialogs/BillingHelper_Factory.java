/*
 * Builds BillingHelper objects, drawing one IapService from its provider per call, so whether
 * helpers share a service depends on that provider's scope.
 */
package app.dialogs;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new BillingHelper on every get().
 */
public final class BillingHelper_Factory implements Factory<BillingHelper> {
  private final Provider<IapService> iapServiceProvider;

  public BillingHelper_Factory(Provider<IapService> iapServiceProvider) {
    this.iapServiceProvider = iapServiceProvider;
  }

  @Override
  public BillingHelper get() {
    return new BillingHelper(iapServiceProvider.get());
  }
}
