/*
 * Wraps AppModule.provideDatabase as a Provider: each get() takes the Application from its
 * provider and hands it to the module.
 */
package app.di.application;

import android.app.Application;
import com.renvovan.tvmagnet.models.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger-shaped factory for AppModule.provideDatabase.
 */
public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideAppDatabaseFactory(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    // A null result from the module throws NullPointerException with this message rather than
    // reaching any caller.
    return Preconditions.checkNotNull(module.provideDatabase(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
