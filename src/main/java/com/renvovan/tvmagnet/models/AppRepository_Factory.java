/*
 * Supplies AppRepository instances from six providers. Each get() asks every provider once, in
 * constructor order (EztvClient, EttvScraper, AppDatabase, TvMagnetApplication,
 * PreferencesHandler, Gson), and passes the results to a new repository. Nothing is kept between
 * calls, so whether repositories share a database, preferences or Gson depends only on what those
 * providers return.
 */
package com.renvovan.tvmagnet.models;

import app.dialogs.EttvScraper;
import app.dialogs.EztvClient;
import app.dialogs.PreferencesHandler;
import com.google.gson.Gson;
import com.renvovan.tvmagnet.TvMagnetApplication;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new AppRepository on every get().
 */
public final class AppRepository_Factory implements Factory<AppRepository> {
  private final Provider<EztvClient> eztvClientProvider;

  private final Provider<EttvScraper> ettvClientProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<TvMagnetApplication> applicationProvider;

  private final Provider<PreferencesHandler> preferencesHandlerProvider;

  private final Provider<Gson> gsonProvider;

  public AppRepository_Factory(Provider<EztvClient> eztvClientProvider, Provider<EttvScraper> ettvClientProvider, Provider<AppDatabase> appDatabaseProvider, Provider<TvMagnetApplication> applicationProvider, Provider<PreferencesHandler> preferencesHandlerProvider, Provider<Gson> gsonProvider) {
    this.eztvClientProvider = eztvClientProvider;
    this.ettvClientProvider = ettvClientProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.applicationProvider = applicationProvider;
    this.preferencesHandlerProvider = preferencesHandlerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AppRepository get() {
    // The argument order must match AppRepository's constructor. All six types differ, so a
    // misordered call fails to compile instead of silently passing the wrong service.
    return new AppRepository(eztvClientProvider.get(), ettvClientProvider.get(), appDatabaseProvider.get(), applicationProvider.get(), preferencesHandlerProvider.get(), gsonProvider.get());
  }
}
