/*
 * Supplies EpisodeDetailsViewModel instances. Each get() asks the AppRepository provider and then
 * the SubtitleService provider once and passes both to the constructor in that order. Nothing is
 * cached, so every call yields a new view model holding whatever those providers return.
 */
package app.ui.favourite;

import app.dialogs.SubtitleService;
import com.renvovan.tvmagnet.models.AppRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger-shaped factory: builds a new EpisodeDetailsViewModel on every get().
 */
public final class EpisodeDetailsViewModel_Factory implements Factory<EpisodeDetailsViewModel> {
  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<SubtitleService> subtitleServiceProvider;

  public EpisodeDetailsViewModel_Factory(Provider<AppRepository> appRepositoryProvider, Provider<SubtitleService> subtitleServiceProvider) {
    this.appRepositoryProvider = appRepositoryProvider;
    this.subtitleServiceProvider = subtitleServiceProvider;
  }

  @Override
  public EpisodeDetailsViewModel get() {
    return new EpisodeDetailsViewModel(appRepositoryProvider.get(), subtitleServiceProvider.get());
  }
}
