/*
 * Dagger subcomponent that injects EpisodeDetailsFragment; it declares no modules, so it supplies
 * only what parent components or @Inject constructors provide.
 */
package app.di.fragment

import com.renvovan.tvmagnet.ui.episodeDetails.EpisodeDetailsFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injector for EpisodeDetailsFragment; DaggerAppComponent.MainActivitySubcomponentImpl.EpisodeDetailsFragmentSubcomponentImpl is its
 * hand-written implementation.
 */
@Subcomponent
interface EpisodeDetailsFragmentSubcomponent : AndroidInjector<EpisodeDetailsFragment> {

    /**
     * create(fragment) yields the injector for that fragment.
     */
    @Subcomponent.Factory
    interface Builder : AndroidInjector.Factory<EpisodeDetailsFragment>
}
