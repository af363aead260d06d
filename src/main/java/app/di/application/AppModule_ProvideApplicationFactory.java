/*
 * Adapts the TvMagnetApplication provider into an Application provider by sending each get()
 * through AppModule.provideApplication.
 */
package app.di.application;

import android.app.Application;
import com.renvovan.tvmagnet.TvMagnetApplication;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger-shaped factory for AppModule.provideApplication: the application as plain Application.
 */
public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  private final Provider<TvMagnetApplication> applicationProvider;

  public AppModule_ProvideApplicationFactory(AppModule module, Provider<TvMagnetApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Application get() {
    // checkNotNull turns a null module result into a NullPointerException carrying this message,
    // so injection fails at once and not on later use.
    return Preconditions.checkNotNull(module.provideApplication(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
