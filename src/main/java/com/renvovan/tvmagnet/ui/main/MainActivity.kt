/*
 * Builds its view through MvcFactory and its MainViewModel through the injected ViewModelFactory.
 * onCreate then wires navigation, resets the toolbar on every destination change, subscribes to
 * update and billing events, and counts a launch toward the rating prompt. Screen callbacks end in
 * one of four ways: navigation with a Serializable argument, an external intent, a clipboard copy,
 * or a background download behind a progress dialog. onDestroy unsubscribes the update and billing
 * listeners.
 */
package com.renvovan.tvmagnet.ui.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.base.BaseActivity
import app.base.Refreshable
import app.base.Retryable
import app.base.ScreenState
import app.base.ThemeContract
import app.shared.statusLiveData
import app.dialogs.AdService
import app.dialogs.BillingHelper
import app.dialogs.DialogManager
import app.dialogs.IapService
import app.dialogs.MvcFactory
import app.dialogs.RateService
import app.dialogs.UpdateService
import app.dialogs.ViewModelFactory
import app.ui.main.ActionCallback
import app.ui.main.MainView
import app.ui.main.MainViewImpl
import app.ui.main.MainViewModel
import app.ui.main.PlayStoreRateListener
import app.ui.main.RatePromptRunnable
import com.androidnetworking.interfaces.DownloadProgressListener
import com.google.gson.Gson
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.entities.MarkState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * The host activity: toolbar, bottom navigation and the navigation graph of the eight screens.
 * Screens reach it as ContentView (open a show, an episode, a favourites section, a link), as
 * ScreenState (switch the toolbar items), as ThemeContract (toolbar colours and titles) and as
 * Retryable / Refreshable (update check, remove-ads purchase). Toolbar actions and back presses go
 * to the registered ContentListeners.
 */
class MainActivity : BaseActivity<MainViewModel>(), ScreenState, ThemeContract, Retryable, Refreshable,
    UpdateService.UpdateListener, IapService.Listener {

    /**
     * Every injected field is lateinit, so reading one before injection has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mvcFactory: MvcFactory
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var dialogService: DialogManager
    @Inject
    lateinit var clipboardManager: ClipboardManager
    @Inject
    lateinit var adService: AdService
    @Inject
    lateinit var updateService: UpdateService
    @Inject
    lateinit var billingHelper: BillingHelper
    @Inject
    lateinit var rateService: RateService

    /**
     * Assigned in onCreate. Menu and ScreenState callbacks read it, so none of them may run before
     * that.
     */
    lateinit var mainView: MainViewImpl
    lateinit var navController: NavController
    lateinit var appBarConfiguration: AppBarConfiguration

    /**
     * ViewModelProvider returns the same MainViewModel for this activity across configuration
     * changes, and uses viewModelFactory only when none exists yet.
     */
    override fun createViewModel(): MainViewModel =
        ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast depends on MvcFactory mapping MainView to MainViewImpl. The parent is null
        // because the root becomes the content view directly.
        mainView = mvcFactory.create(MainView::class, layoutInflater, null) as MainViewImpl
        setContentView(mainView.rootView)
        // The toolbar must be the support action bar before setupActionBarWithNavController, which
        // updates the title and up arrow through it.
        setSupportActionBar(mainView.toolbar)

        // Requires the layout to hold a NavHostFragment with this id, or the cast throws.
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The bottom-nav items are the top-level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(mainView.bottomNavigation.menu)
            .setFallbackOnNavigateUpListener(ActionCallback { onBackPressed() })
            .build()
        // Keeps the action bar title and up arrow in step with the current destination. The up
        // arrow is hidden on the top-level destinations.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        // Selecting a bottom-nav item navigates to the destination with the same id, and
        // navigation elsewhere updates the selected item.
        NavigationUI.setupWithNavController(mainView.bottomNavigation, navController)
        // Screens only switch toolbar items on, so each destination starts with all four hidden,
        // and with the app's toolbar colours and no subtitle until a screen applies its own.
        val defaultPalette = ThemeContract.Palette(
            ContextCompat.getColor(this, R.color.colorPrimaryDark), ContextCompat.getColor(this, R.color.colorPrimary),
            ContextCompat.getColor(this, R.color.white), ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.colorAccent))
        // Runs on every navigation, so anything a screen applied to the toolbar before this reset
        // is overwritten.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            applyPalette(defaultPalette)
            mainView.setSubtitle("")
            mainView.setLikeVisibility(false)
            mainView.setSearchVisibility(false)
            mainView.setMoveVisibility(false)
            mainView.setDeleteVisibility(false)
            // Example: on a bottom-nav tab the bar shows, and on any destination not in the
            // bottom-nav menu it hides.
            mainView.setBottomNavVisibility(destination.id in appBarConfiguration.topLevelDestinations)
        }

        // Registered here and removed in onDestroy, so events arrive only while this activity is
        // alive.
        updateService.addListener(this)
        billingHelper.addListener(this)
        billingHelper.queryPurchasedItems()

        viewModel?.incrementToRate()
        // A null view model or a null counter value falls back to 0, which isDue rejects, so no
        // prompt is posted.
        if (rateService.isDue(viewModel?.toRate?.value ?: 0)) {
            // Posted to the root view's message queue, so the prompt runs after onCreate returns
            // rather than inside it.
            mainView.rootView.post(RatePromptRunnable(this))
        }
    }

    override fun onDestroy() {
        // Unregistering from both services stops them calling back into a destroyed activity.
        updateService.removeListener(this)
        updateService.release()
        billingHelper.removeListener(this)
        super.onDestroy()
    }

    /**
     * super's handling runs only when NavigationUI could not navigate up.
     */
    override fun onSupportNavigateUp(): Boolean =
        NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp()

    /**
     * The view inflates the menu, and its return value decides whether the menu is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean = mainView.inflateMenu(menu, menuInflater)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Copies, since a screen may unregister itself while it handles the action.
        when (item.itemId) {
            // The returned LiveData does its work once observed.
            R.id.action_like -> listeners.toList().forEach { it.handleLikeButton()?.observe(this) {} }
            // Search is Browse's: from another tab it opens Browse, whose search field then shows.
            R.id.action_search -> if (navController.currentDestination?.id == R.id.navigation_browse) {
                listeners.toList().forEach { it.onShown() }
            } else {
                // Selecting the Browse item switches tabs through the bottom-nav binding. onShown
                // is posted rather than called, so it runs after the queued tab switch is
                // processed.
                mainView.bottomNavigation.selectedItemId = R.id.navigation_browse
                mainView.rootView.post { listeners.toList().forEach { it.onShown() } }
            }
            R.id.action_move -> listeners.toList().forEach { it.handleMoveButton() }
            R.id.action_delete -> listeners.toList().forEach { it.handleDeleteButton() }
            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for the four handled ids; every other id has already returned super's
        // result.
        return true
    }

    override fun onBackPressed() {
        // none stops at the first listener that returns true, so later listeners are not asked and
        // the activity does not go back.
        if (listeners.toList().none { it.onBackPressed() }) super.onBackPressed()
    }

    override fun onShowClicked(show: BrowseItem) {
        // Passes the whole BrowseItem as a Serializable under the key show_url, so the destination
        // must read it with that key.
        navController.navigate(R.id.navigation_show_details, Bundle().apply { putSerializable("show_url", show) })
    }

    override fun onEpisodeClicked(episode: EpisodePackage) {
        navController.navigate(R.id.navigation_episode_details, Bundle().apply { putSerializable("EPISODE_DETAILS_KEY", episode) })
    }

    override fun onMarkStateChanged(markState: MarkState) {
        navController.navigate(R.id.navigation_favourite_details, Bundle().apply { putSerializable("MARK_STATE_KEY", markState) })
    }

    override fun onUrlLoaded(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onUrlCopied(url: String) {
        // Replaces the current primary clip. The label magnet is only the clip's description.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("magnet", url))
        Toast.makeText(this, "Copied to the clipboard", Toast.LENGTH_SHORT).show()
    }

    override fun onLinkSelected(url: String) {
        try {
            // A magnet URI with no app to handle it throws ActivityNotFoundException, which is
            // turned into an error dialog instead of a crash.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            dialogService.showErrorDialog(this, "No app found to open the magnet link")
        }
    }

    /**
     * Downloads the .torrent at url into the downloads folder.
     */
    override fun onTorrentClicked(url: String) {
        // The dialog is shown before the coroutine starts and dismissed once the download returns,
        // whether or not it succeeded.
        val progress = dialogService.showProgress(this, "Downloading the torrent")
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            // The download runs on the IO dispatcher, and its result comes back to the main thread
            // for the dialog and toast work.
            val result = withContext(Dispatchers.IO) {
                // Example: 512 of 2048 bytes gives 512 * 100 / 2048 = 25. Multiplying before
                // dividing keeps whole percents from truncating to 0. The totalBytes > 0 guard
                // skips unknown sizes and avoids division by zero.
                viewModel!!.downloadTorrent(url, DownloadProgressListener { bytesDownloaded, totalBytes ->
                    if (totalBytes > 0) progress.progress = (bytesDownloaded * 100 / totalBytes).toInt()
                })
            }
            dialogService.dismissProgress()
            if (result.success) {
                Toast.makeText(this@MainActivity, "Torrent saved to the downloads folder", Toast.LENGTH_LONG).show()
            } else {
                dialogService.showErrorDialog(this@MainActivity, "Couldn't download the torrent")
            }
        }
    }

    // ScreenState: each setter switches one toolbar item.
    override fun isLiked(): Boolean = false

    /**
     * Only the icon changes; isLiked returns false whatever was set here.
     */
    override fun setLiked(liked: Boolean) =
        mainView.setLikeIcon(if (liked) R.drawable.ic_like_filled else R.drawable.ic_like_outline)

    override fun isBusy(): Boolean = false

    /**
     * Each call returns a new LiveData fixed at false, so this screen never reports loading.
     */
    override fun getLoadingState(): LiveData<Boolean> = statusLiveData()

    override fun setMoveVisible(visible: Boolean) = mainView.setMoveVisibility(visible)

    override fun setSearchVisible(visible: Boolean) = mainView.setSearchVisibility(visible)

    override fun setDeleteVisible(visible: Boolean) = mainView.setDeleteVisibility(visible)

    override fun setLikeVisible(visible: Boolean) = mainView.setLikeVisibility(visible)

    override fun applyPalette(palette: ThemeContract.Palette) {
        // The status bar colour is set directly on the window, and the rest of the palette goes to
        // the view.
        window.statusBarColor = palette.statusBarBackground
        mainView.applyPalette(palette)
    }

    override fun setTitles(title: String, subtitle: String) = mainView.setTitles(title, subtitle)

    override fun setSubtitle(subtitle: String) = mainView.setSubtitle(subtitle)

    /**
     * Settings' check-update button: the check reports to onUpdateAvailable or onError, and the
     * flexible flow starts when an update is allowed.
     */
    override fun retry() {
        updateService.checkForUpdates()
        updateService.startFlexibleUpdate(REQ_UPDATE)
    }

    /**
     * The product id is the same key that PreferencesHandler.adsAllPermanent reads, which defaults
     * to true.
     */
    override fun refresh() = billingHelper.iapService.purchase(this, "ads_all_permanent")

    // The update state drives Settings' check-update button.
    override fun onUpdateAvailable(allowed: Boolean) {
        // Both update callbacks write the same flag, and a null view model drops the value.
        viewModel?.updateAllowed?.value = allowed
    }

    override fun onUpdateStatusChanged(allowed: Boolean) {
        viewModel?.updateAllowed?.value = allowed
    }

    override fun onUpdateDownloaded() {
        dialogService.showInfoDialog(this, "An update has been downloaded; it is installed when the app restarts")
    }

    override fun onError(error: String) {
        dialogService.showErrorDialog(this, error)
    }

    override fun onReleased() {}

    override fun onPurchaseStateChanged(sku: String, purchased: Boolean) {
        if (purchased) viewModel?.deleteItem(sku) else viewModel?.addItem(sku)
    }

    companion object {
        /**
         * Request code passed to startFlexibleUpdate in retry.
         */
        const val REQ_UPDATE = 17

        fun openPlayStoreFor(activity: Activity) {
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")))
            }
        }

        /**
         * Asks the follow-up question of the rate prompt; answering it counts as rated.
         */
        fun showRateDialog(activity: MainActivity, message: String, positiveText: String? = null, negativeText: String? = null) {
            // The answer is stored before the dialog shows, so even dismissing the dialog leaves
            // rated true and ask-later false. isDue then returns false on every later launch.
            activity.rateService.default(true, false)
            activity.dialogService.showConfirmDialog(activity, message, positiveText, negativeText, PlayStoreRateListener(activity))
        }
    }
}
