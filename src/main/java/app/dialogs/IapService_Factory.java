/*
 * Builds IapService objects from the Application its provider returns; each get() makes a new
 * service and with it a new, separate BillingClient.
 */
package app.dialogs;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new IapService on every get().
 */
public final class IapService_Factory implements Factory<IapService> {
  private final Provider<Application> applicationProvider;

  public IapService_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public IapService get() {
    return new IapService(applicationProvider.get());
  }
}
