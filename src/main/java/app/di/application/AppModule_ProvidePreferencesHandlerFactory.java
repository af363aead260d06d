/*
 * Exposes AppModule.providePreferencesHandler as a Provider, taking the Application from its
 * provider on each get() and passing it to the module.
 */
package app.di.application;

import android.app.Application;
import app.dialogs.PreferencesHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger-shaped factory for AppModule.providePreferencesHandler.
 */
public final class AppModule_ProvidePreferencesHandlerFactory implements Factory<PreferencesHandler> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvidePreferencesHandlerFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PreferencesHandler get() {
    // A null handler throws NullPointerException with this message; any caching comes from the
    // DoubleCheck wrapper the component puts around this factory.
    return Preconditions.checkNotNull(module.providePreferencesHandler(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
