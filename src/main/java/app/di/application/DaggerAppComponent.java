/*
 * Wires the application's object graph: a static factory creates the component from the
 * application, the constructor chains providers into one another, and the inject methods copy the
 * resulting objects into fields of the application, MainActivity and its fragments. The
 * repository, database, preferences, Gson, billing helper and view-model factory are built once
 * per component; the clients, view models, DownloadFiles and SubtitleService are built afresh on
 * each request. View models reach screens only through a class-keyed map of providers handed to
 * ViewModelFactory. The activity subcomponent adds per-activity bindings from MainModule and
 * creates a small subcomponent for each fragment, which reuses the outer singletons and uses the
 * activity as its context. The constructor must finish before any inject call, since it is the
 * only place the provider fields are filled.
 */
package app.di.application;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModel;

import com.renvovan.tvmagnet.TvMagnetApplication;
import com.renvovan.tvmagnet.models.AppDatabase;
import com.renvovan.tvmagnet.models.AppRepository;
import com.renvovan.tvmagnet.models.AppRepository_Factory;
import com.renvovan.tvmagnet.ui.browse.BrowseFragment;
import com.renvovan.tvmagnet.ui.episodeDetails.EpisodeDetailsFragment;
import com.renvovan.tvmagnet.ui.favourite.FavouriteFragment;
import com.renvovan.tvmagnet.ui.favouriteDetails.FavouriteDetailsFragment;
import com.renvovan.tvmagnet.ui.home.HomeFragment;
import com.renvovan.tvmagnet.ui.main.MainActivity;
import com.renvovan.tvmagnet.ui.search.SearchFragment;
import com.renvovan.tvmagnet.ui.settings.SettingsFragment;
import com.renvovan.tvmagnet.ui.showDetails.ShowDetailsFragment;
import com.google.gson.Gson;

import app.dialogs.AdService;
import app.dialogs.IapService;
import app.dialogs.IapService_Factory;
import app.dialogs.BillingHelper;
import app.dialogs.BillingHelper_Factory;
import app.dialogs.EztvClient;
import app.dialogs.EztvClient_Factory;
import app.dialogs.DialogManager;
import app.dialogs.DownloadFiles;
import app.dialogs.DownloadFiles_Factory;
import app.dialogs.EttvScraper;
import app.dialogs.EttvScraper_Factory;
import app.dialogs.HttpFetcher_Factory;
import app.dialogs.RateService;
import app.dialogs.PreferencesHandler;
import app.dialogs.SubtitleService;
import app.dialogs.SubtitleService_Factory;
import app.dialogs.UpdateService;
import app.dialogs.ViewModelFactory;
import app.dialogs.ViewModelFactory_Factory;
import app.di.fragment.BrowseFragmentSubcomponent;
import app.di.fragment.EpisodeDetailsFragmentSubcomponent;
import app.di.fragment.FavouriteDetailsFragmentSubcomponent;
import app.di.fragment.FavouriteFragmentSubcomponent;
import app.di.fragment.HomeFragmentSubcomponent;
import app.di.fragment.SearchFragmentSubcomponent;
import app.di.fragment.SettingsFragmentSubcomponent;
import app.di.fragment.ShowDetailsFragmentSubcomponent;
import app.di.main.MainModule;
import app.di.module.InputMethodModule;
import app.di.module.MvcModule;
import app.browse.BrowseViewModel;
import app.browse.BrowseViewModel_Factory;
import app.ui.favourite.EpisodeDetailsViewModel;
import app.ui.favourite.EpisodeDetailsViewModel_Factory;
import app.ui.favourite.FavouriteMarkViewModel;
import app.ui.favourite.FavouriteMarkViewModel_Factory;
import ui.favouriteDetails.view.FavouriteDetailsViewModel;
import ui.favouriteDetails.view.FavouriteDetailsViewModel_Factory;
import app.ui.home.HomeViewModel;
import app.ui.home.HomeViewModel_Factory;
import app.ui.main.MainViewModel;
import app.ui.main.MainViewModel_Factory;
import app.ui.search.NotificationsViewModel;
import app.ui.search.NotificationsViewModel_Factory;
import app.settings.SettingsViewModel;
import app.settings.SettingsViewModel_Factory;
import app.showdetails.ShowDetailsViewModel;
import app.showdetails.ShowDetailsViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * Application-wide object graph. Bindings wrapped in DoubleCheck are built once per component and
 * shared. Plain factories build a new object on every get(). The nested
 * MainActivitySubcomponentImpl adds the activity and fragment bindings on top of these.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerAppComponent implements AppComponent {
  // Kept as a field because provideMvcFactory is called again at every activity and fragment
  // injection; nothing caches its result.
  public final MvcModule mvcModule;

  // The application's injector looks this up to build a MainActivity subcomponent; it is built
  // with a reference to this component.
  public Provider<MainActivitySubcomponent.Builder> mainActivityBuilderProvider;

  // Returns the exact TvMagnetApplication passed to the constructor.
  public Provider<TvMagnetApplication> applicationProvider;

  // The same application typed as Application; the database, preferences and in-app purchase
  // bindings take it as their context.
  public Provider<Application> contextProvider;

  // Scoped; its single instance is what billingHelperProvider wraps.
  public Provider<IapService> iapServiceProvider;

  // Scoped; the application, MainActivity and SettingsFragment all receive this one object.
  public Provider<BillingHelper> billingHelperProvider;

  public Provider<EztvClient> eztvClientProvider;

  // Unscoped like the Eztv client; in this component only the repository takes it.
  public Provider<EttvScraper> ettvScraperProvider;

  // Scoped and built from contextProvider; only the repository takes it.
  public Provider<AppDatabase> appDatabaseProvider;

  // Scoped; the repository, DownloadFiles and MainModule's ad and rate services all receive this
  // one handler.
  public Provider<PreferencesHandler> preferencesHandlerProvider;

  // Scoped; the repository, SubtitleService, MainActivity and EpisodeDetailsFragment share this
  // one Gson.
  public Provider<Gson> gsonProvider;

  public Provider<AppRepository> appRepositoryProvider;

  public Provider<DownloadFiles> downloadFilesProvider;

  // The view model provider fields are read only while building viewModelMapProvider below.
  public Provider<MainViewModel> mainViewModelProvider;

  public Provider<HomeViewModel> homeViewModelProvider;

  public Provider<BrowseViewModel> browseViewModelProvider;

  public Provider<FavouriteMarkViewModel> favouriteMarkViewModelProvider;

  public Provider<SettingsViewModel> settingsViewModelProvider;

  public Provider<ShowDetailsViewModel> showDetailsViewModelProvider;

  // Unscoped, so each EpisodeDetailsViewModel gets its own SubtitleService, which in turn gets its
  // own DownloadFiles.
  public Provider<SubtitleService> subtitleServiceProvider;

  public Provider<EpisodeDetailsViewModel> episodeDetailsViewModelProvider;

  public Provider<FavouriteDetailsViewModel> favouriteDetailsViewModelProvider;

  // Keys are view model classes; looking up a class that was never put in yields no provider.
  public Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelMapProvider;

  public Provider<ViewModelFactory> viewModelFactoryProvider;

  // The order of assignments matters. Each provider is built from fields set above it, and a field
  // used before it is assigned would be passed in as null. For example, appRepositoryProvider
  // needs the torrent API, scraper, database, application, preferences and gson providers already in place.
  public DaggerAppComponent(
      AppModule appModule,
      MvcModule mvcModule,
      TvMagnetApplication application) {
    // Stored first; only the inject methods read it later.
    this.mvcModule = mvcModule;
    this.mainActivityBuilderProvider = new MainActivityBuilderProvider(this);
    // InstanceFactory returns this same application object on every get().
    this.applicationProvider = InstanceFactory.create(application);
    // DoubleCheck runs the factory on the first get() and returns that same result afterwards,
    // with thread-safe initialisation. Everything built on contextProvider therefore shares one
    // Application.
    this.contextProvider = DoubleCheck.provider(new AppModule_ProvideApplicationFactory(appModule, applicationProvider));
    // IapService takes the shared Application, and the billing helper on the next line wraps this
    // single IapService.
    this.iapServiceProvider = DoubleCheck.provider(new IapService_Factory(contextProvider));
    this.billingHelperProvider = DoubleCheck.provider(new BillingHelper_Factory(iapServiceProvider));
    // This provider is not wrapped in DoubleCheck, so each get() builds a new EztvClient. The
    // single repository keeps the one it received when it was created.
    this.eztvClientProvider = new EztvClient_Factory(HttpFetcher_Factory.INSTANCE);
    // Built the same way as the Eztv client: unscoped, with HttpFetcher_Factory.INSTANCE as its
    // fetcher provider.
    this.ettvScraperProvider = new EttvScraper_Factory(HttpFetcher_Factory.INSTANCE);
    // No database is built here; the module factory runs only on the first get(), with the shared
    // Application.
    this.appDatabaseProvider = DoubleCheck.provider(new AppModule_ProvideAppDatabaseFactory(appModule, contextProvider));
    this.preferencesHandlerProvider = DoubleCheck.provider(new AppModule_ProvidePreferencesHandlerFactory(appModule, contextProvider));
    this.gsonProvider = DoubleCheck.provider(new AppModule_ProvideGsonFactory(appModule));
    // There is one repository per component, and every view model below that depends on it
    // receives this same instance.
    this.appRepositoryProvider =
        DoubleCheck.provider(
            new AppRepository_Factory(eztvClientProvider, ettvScraperProvider, appDatabaseProvider, applicationProvider, preferencesHandlerProvider, gsonProvider));
    // DownloadFiles is unscoped, so MainViewModel, SettingsViewModel and SubtitleService each get
    // their own instance.
    this.downloadFilesProvider = new DownloadFiles_Factory(preferencesHandlerProvider);
    // The view model providers are unscoped, so each get() builds a new view model.
    this.mainViewModelProvider =
        new MainViewModel_Factory(appRepositoryProvider, HttpFetcher_Factory.INSTANCE, downloadFilesProvider);
    this.homeViewModelProvider = new HomeViewModel_Factory(appRepositoryProvider);
    this.browseViewModelProvider = new BrowseViewModel_Factory(appRepositoryProvider);
    this.favouriteMarkViewModelProvider = new FavouriteMarkViewModel_Factory(appRepositoryProvider);
    this.settingsViewModelProvider = new SettingsViewModel_Factory(appRepositoryProvider, downloadFilesProvider);
    this.showDetailsViewModelProvider = new ShowDetailsViewModel_Factory(appRepositoryProvider);
    this.subtitleServiceProvider = new SubtitleService_Factory(gsonProvider, HttpFetcher_Factory.INSTANCE, downloadFilesProvider);
    this.episodeDetailsViewModelProvider = new EpisodeDetailsViewModel_Factory(appRepositoryProvider, subtitleServiceProvider);
    this.favouriteDetailsViewModelProvider = new FavouriteDetailsViewModel_Factory(appRepositoryProvider);
    // The map holds providers, not view models, so a view model is built only when its class is
    // looked up. The capacity of 9 matches the nine put calls. The raw (Provider) casts widen
    // Provider<XViewModel> to Provider<ViewModel>, which is why unchecked warnings are suppressed.
    this.viewModelMapProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(9)
            .put(MainViewModel.class, (Provider) mainViewModelProvider)
            .put(HomeViewModel.class, (Provider) homeViewModelProvider)
            .put(NotificationsViewModel.class, (Provider) NotificationsViewModel_Factory.INSTANCE)
            .put(BrowseViewModel.class, (Provider) browseViewModelProvider)
            .put(FavouriteMarkViewModel.class, (Provider) favouriteMarkViewModelProvider)
            .put(SettingsViewModel.class, (Provider) settingsViewModelProvider)
            .put(ShowDetailsViewModel.class, (Provider) showDetailsViewModelProvider)
            .put(EpisodeDetailsViewModel.class, (Provider) episodeDetailsViewModelProvider)
            .put(FavouriteDetailsViewModel.class, (Provider) favouriteDetailsViewModelProvider)
            .build();
    // There is one ViewModelFactory per component, and the activity and every fragment receive
    // this same object.
    this.viewModelFactoryProvider = DoubleCheck.provider(new ViewModelFactory_Factory(viewModelMapProvider));
  }

  // The application's injector maps only MainActivity. Fragments are injected through the activity
  // subcomponent's larger map. billingHelper and repository are the single per-component
  // instances, so the activity and SettingsFragment get the same billing object.
  @Override
  public void inject(TvMagnetApplication application) {
    // The class map has one key, so the application's injector can build only MainActivity's
    // subcomponent; any other class passed to it has no factory.
    DaggerApplication_MembersInjector.injectAndroidInjector(application,
        DispatchingAndroidInjector_Factory.newInstance(
            Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>singletonMap(MainActivity.class, (Provider) mainActivityBuilderProvider),
            Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap()));
    // Read after the injector is set; each get() returns the scoped instance, building it here if
    // nothing has asked for it yet.
    application.billingHelper = billingHelperProvider.get();
    application.repository = appRepositoryProvider.get();
  }

  // Entry point; each Factory.create call produces a separate component with its own singletons.
  public static Factory factory() {
    return new Factory();
  }

  // Created once per MainActivity injection with a fresh MainModule. The fragment builder
  // providers capture this instance, so fragment subcomponents can reach both the activity
  // bindings and the outer component.
  public final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    /**
     * The activity being injected; context() returns this object.
     */
    public final MainActivity activity;

    /**
     * New for each subcomponent; it supplies the clipboard, ad, update, rate and dialog bindings.
     */
    public final MainModule mainModule;

    /**
     * Each fragment builder provider is created with this subcomponent, so the fragment
     * subcomponents can call its dialogManager() and context().
     */
    public Provider<BrowseFragmentSubcomponent.Builder> browseFragmentBuilderProvider;

    public Provider<HomeFragmentSubcomponent.Builder> homeFragmentBuilderProvider;

    public Provider<SearchFragmentSubcomponent.Builder> searchFragmentBuilderProvider;

    public Provider<FavouriteFragmentSubcomponent.Builder> favouriteFragmentBuilderProvider;

    public Provider<SettingsFragmentSubcomponent.Builder> settingsFragmentBuilderProvider;

    public Provider<ShowDetailsFragmentSubcomponent.Builder> showDetailsFragmentBuilderProvider;

    public Provider<EpisodeDetailsFragmentSubcomponent.Builder> episodeDetailsFragmentBuilderProvider;

    public Provider<FavouriteDetailsFragmentSubcomponent.Builder> favouriteDetailsFragmentBuilderProvider;

    /**
     * The builder providers are created eagerly, but no fragment subcomponent exists until a
     * fragment is injected.
     */
    public MainActivitySubcomponentImpl(MainModule mainModule, MainActivity activity) {
      this.activity = activity;
      this.mainModule = mainModule;
      this.browseFragmentBuilderProvider = new BrowseFragmentBuilderProvider(this);
      this.homeFragmentBuilderProvider = new HomeFragmentBuilderProvider(this);
      this.searchFragmentBuilderProvider = new SearchFragmentBuilderProvider(this);
      this.favouriteFragmentBuilderProvider = new FavouriteFragmentBuilderProvider(this);
      this.settingsFragmentBuilderProvider = new SettingsFragmentBuilderProvider(this);
      this.showDetailsFragmentBuilderProvider = new ShowDetailsFragmentBuilderProvider(this);
      this.episodeDetailsFragmentBuilderProvider = new EpisodeDetailsFragmentBuilderProvider(this);
      this.favouriteDetailsFragmentBuilderProvider = new FavouriteDetailsFragmentBuilderProvider(this);
    }

    /**
     * Every module result is null-checked here, so a module returning null fails during injection
     * with a NullPointerException rather than on later use. Both preferencesHandlerProvider.get() calls
     * return the same PreferencesHandler because it is wrapped in DoubleCheck.
     */
    @Override
    public void inject(MainActivity instance) {
      // The activity gets the nine-class injector, which is how its fragments find their own
      // subcomponent builders.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // Called directly, not through a scoped provider, so every injection gets a fresh
      // provideMvcFactory result.
      instance.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
      instance.viewModelFactory = DaggerAppComponent.this.viewModelFactoryProvider.get();
      instance.gson = gsonProvider.get();
      instance.dialogService = dialogManager();
      // context() returns the activity, so the clipboard manager is obtained with the activity as
      // context.
      ClipboardManager clipboardManager = mainModule.provideClipboardManager(context());
      Preconditions.checkNotNull(clipboardManager, "Cannot return null from a non-@Nullable @Provides method");
      instance.clipboardManager = clipboardManager;
      // The ad service receives the activity itself together with the shared preferences handler.
      AdService adService = mainModule.provideAdService(activity, preferencesHandlerProvider.get());
      Preconditions.checkNotNull(adService, "Cannot return null from a non-@Nullable @Provides method");
      instance.adService = adService;
      UpdateService updateService = mainModule.provideUpdateService(activity);
      Preconditions.checkNotNull(updateService, "Cannot return null from a non-@Nullable @Provides method");
      instance.updateService = updateService;
      // The same BillingHelper object already stored on the application.
      instance.billingHelper = billingHelperProvider.get();
      RateService rateService = mainModule.provideRateService(preferencesHandlerProvider.get());
      Preconditions.checkNotNull(rateService, "Cannot return null from a non-@Nullable @Provides method");
      instance.rateService = rateService;
    }

    /**
     * Nothing is cached here. Each call asks the module again with the activity as context, so the
     * activity and each fragment get separate provideDialogManager results.
     */
    public final DialogManager dialogManager() {
      DialogManager dialogManager = mainModule.provideDialogManager(context());
      Preconditions.checkNotNull(dialogManager, "Cannot return null from a non-@Nullable @Provides method");
      return dialogManager;
    }

    /**
     * A new map and injector are built on every call, and this runs for the activity and for each
     * fragment injection. The nine class keys cover MainActivity and the eight fragments. The map
     * is never empty here, so the emptyMap branch is not taken. The string-keyed map is always
     * empty.
     */
    public final DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      // The expected size of 9 fits the nine puts below without rehashing, and the linked map
      // keeps insertion order.
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> map = DaggerCollections.newLinkedHashMapWithExpectedSize(9);
      map.put(MainActivity.class, (Provider) DaggerAppComponent.this.mainActivityBuilderProvider);
      map.put(BrowseFragment.class, (Provider) browseFragmentBuilderProvider);
      map.put(HomeFragment.class, (Provider) homeFragmentBuilderProvider);
      map.put(SearchFragment.class, (Provider) searchFragmentBuilderProvider);
      map.put(FavouriteFragment.class, (Provider) favouriteFragmentBuilderProvider);
      map.put(SettingsFragment.class, (Provider) settingsFragmentBuilderProvider);
      map.put(ShowDetailsFragment.class, (Provider) showDetailsFragmentBuilderProvider);
      map.put(EpisodeDetailsFragment.class, (Provider) episodeDetailsFragmentBuilderProvider);
      map.put(FavouriteDetailsFragment.class, (Provider) favouriteDetailsFragmentBuilderProvider);
      Map<Class<?>, Provider<AndroidInjector.Factory<?>>> classKeyMap =
          map.size() != 0 ? Collections.unmodifiableMap(map) : Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap();
      Map<String, Provider<AndroidInjector.Factory<?>>> stringKeyMap = Collections.emptyMap();
      return DispatchingAndroidInjector_Factory.newInstance(classKeyMap, stringKeyMap);
    }

    /**
     * The clipboard, dialog and input-method bindings all get their context through this method.
     */
    public final Context context() {
      // The module hands back the activity itself as the context.
      mainModule.provideContext(activity);
      // When the subcomponent comes from MainActivitySubcomponentBuilder, the activity was already
      // null-checked, so this check passes.
      Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
      return activity;
    }

    /**
     * The constructor ignores the fragment, and inject works on whichever fragment it is passed.
     */
    public final class FavouriteDetailsFragmentSubcomponentImpl implements FavouriteDetailsFragmentSubcomponent {
      public FavouriteDetailsFragmentSubcomponentImpl(FavouriteDetailsFragment fragment) {}

      @Override
      public void inject(FavouriteDetailsFragment fragment) {
        // Each fragment gets a freshly built dispatching injector over the same nine classes.
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        // The shared ViewModelFactory, the same object MainActivity received.
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
        fragment.dialogService = MainActivitySubcomponentImpl.this.dialogManager();
      }
    }

    /**
     * A null fragment throws NullPointerException before any subcomponent is created. The other
     * fragment builders below behave the same way.
     */
    public final class FavouriteDetailsFragmentSubcomponentBuilder implements FavouriteDetailsFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<FavouriteDetailsFragment> create(FavouriteDetailsFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        return new FavouriteDetailsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * This is the only fragment that also receives the shared Gson instance.
     */
    public final class EpisodeDetailsFragmentSubcomponentImpl implements EpisodeDetailsFragmentSubcomponent {
      public EpisodeDetailsFragmentSubcomponentImpl(EpisodeDetailsFragment fragment) {}

      @Override
      public void inject(EpisodeDetailsFragment fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
        fragment.dialogService = MainActivitySubcomponentImpl.this.dialogManager();
        fragment.gson = DaggerAppComponent.this.gsonProvider.get();
      }
    }

    public final class EpisodeDetailsFragmentSubcomponentBuilder implements EpisodeDetailsFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<EpisodeDetailsFragment> create(EpisodeDetailsFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        return new EpisodeDetailsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Injects the same three fields as FavouriteDetails: the view model factory, the MVC factory
     * and a new DialogManager.
     */
    public final class ShowDetailsFragmentSubcomponentImpl implements ShowDetailsFragmentSubcomponent {
      public ShowDetailsFragmentSubcomponentImpl(ShowDetailsFragment fragment) {}

      @Override
      public void inject(ShowDetailsFragment fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
        fragment.dialogService = MainActivitySubcomponentImpl.this.dialogManager();
      }
    }

    public final class ShowDetailsFragmentSubcomponentBuilder implements ShowDetailsFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<ShowDetailsFragment> create(ShowDetailsFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        return new ShowDetailsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * billingHelper is the same single instance handed to the application and to MainActivity.
     */
    public final class SettingsFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
      public SettingsFragmentSubcomponentImpl(SettingsFragment fragment) {}

      @Override
      public void inject(SettingsFragment fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
        fragment.dialogService = MainActivitySubcomponentImpl.this.dialogManager();
        fragment.billingHelper = DaggerAppComponent.this.billingHelperProvider.get();
      }
    }

    public final class SettingsFragmentSubcomponentBuilder implements SettingsFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<SettingsFragment> create(SettingsFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        return new SettingsFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Unlike most fragments here, this one gets no DialogManager; the same holds for
     * SearchFragment.
     */
    public final class FavouriteFragmentSubcomponentImpl implements FavouriteFragmentSubcomponent {
      public FavouriteFragmentSubcomponentImpl(FavouriteFragment fragment) {}

      @Override
      public void inject(FavouriteFragment fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
      }
    }

    public final class FavouriteFragmentSubcomponentBuilder implements FavouriteFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<FavouriteFragment> create(FavouriteFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        return new FavouriteFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Like FavouriteFragment, it receives only the injector, the view model factory and the MVC
     * factory.
     */
    public final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
      public SearchFragmentSubcomponentImpl(SearchFragment fragment) {}

      @Override
      public void inject(SearchFragment fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
      }
    }

    public final class SearchFragmentSubcomponentBuilder implements SearchFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<SearchFragment> create(SearchFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        return new SearchFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Same injection set as ShowDetails and FavouriteDetails.
     */
    public final class HomeFragmentSubcomponentImpl implements HomeFragmentSubcomponent {
      public HomeFragmentSubcomponentImpl(HomeFragment fragment) {}

      @Override
      public void inject(HomeFragment fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
        fragment.dialogService = MainActivitySubcomponentImpl.this.dialogManager();
      }
    }

    public final class HomeFragmentSubcomponentBuilder implements HomeFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<HomeFragment> create(HomeFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        return new HomeFragmentSubcomponentImpl(fragment);
      }
    }

    /**
     * Holds its own module, which supplies InputMethodManager using the activity as context.
     */
    public final class BrowseFragmentSubcomponentImpl implements BrowseFragmentSubcomponent {
      /**
       * Kept per subcomponent and used only to produce the InputMethodManager during inject.
       */
      public final InputMethodModule inputMethodModule;

      /**
       * The fragment argument is not stored; inject receives the fragment again.
       */
      public BrowseFragmentSubcomponentImpl(InputMethodModule inputMethodModule, BrowseFragment fragment) {
        this.inputMethodModule = inputMethodModule;
      }

      @Override
      public void inject(BrowseFragment fragment) {
        DaggerFragment_MembersInjector.injectAndroidInjector(fragment, MainActivitySubcomponentImpl.this.dispatchingAndroidInjectorOfObject());
        fragment.factory = DaggerAppComponent.this.viewModelFactoryProvider.get();
        fragment.mvcFactory = DaggerAppComponent.this.mvcModule.provideMvcFactory();
        // The manager is looked up with the activity as context, not the Application.
        InputMethodManager inputMethodManager = inputMethodModule.provideInputMethodManager(MainActivitySubcomponentImpl.this.context());
        // A null manager fails injection here with NullPointerException before the dialog manager
        // is assigned, leaving dialogService unset.
        Preconditions.checkNotNull(inputMethodManager, "Cannot return null from a non-@Nullable @Provides method");
        fragment.inputManager = inputMethodManager;
        fragment.dialogService = MainActivitySubcomponentImpl.this.dialogManager();
      }
    }

    public final class BrowseFragmentSubcomponentBuilder implements BrowseFragmentSubcomponent.Builder {
      @Override
      public AndroidInjector<BrowseFragment> create(BrowseFragment fragment) {
        if (fragment == null) {
          throw new NullPointerException();
        }
        // A new InputMethodModule is created for each BrowseFragment subcomponent.
        return new BrowseFragmentSubcomponentImpl(new InputMethodModule(), fragment);
      }
    }
  }

  // Each create builds a new MainModule, so module state is not shared between activity instances.
  // A null activity throws NullPointerException.
  public final class MainActivitySubcomponentBuilder implements MainActivitySubcomponent.Builder {
    @Override
    public AndroidInjector<MainActivity> create(MainActivity activity) {
      if (activity == null) {
        throw new NullPointerException();
      }
      // As an inner class instance, the activity subcomponent keeps a link to this component and
      // reads the app-wide providers through it directly.
      return new MainActivitySubcomponentImpl(new MainModule(), activity);
    }
  }

  // A null application throws NullPointerException. Each create builds a fresh component with new
  // AppModule and MvcModule, so two calls give two independent sets of singletons.
  public static final class Factory extends AppComponent.Factory {
    public Factory() {}

    @Override
    public AndroidInjector<TvMagnetApplication> create(TvMagnetApplication application) {
      if (application == null) {
        throw new NullPointerException();
      }
      // The component's constructor fills every provider field here, but scoped objects are
      // created only on their first get().
      return new DaggerAppComponent(new AppModule(), new MvcModule(), application);
    }
  }
}
