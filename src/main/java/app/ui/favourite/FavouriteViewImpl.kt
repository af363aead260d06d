/*
 * Shows four tappable favourite sections and turns a tap on one into a MarkState sent to every
 * registered listener. The view inflates its layout in init, attaches one click handler per
 * section, and applies one typeface to the four section headers. It keeps no state beyond the root
 * view and the listener set inherited from BaseFragment.
 */
package app.ui.favourite

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.fragments.BaseFragment
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.entities.MarkState

/**
 * The inflated layout takes its layout params from parent but is not attached to it (attachToRoot
 * is false), so the caller must add rootView to a container itself.
 */
class FavouriteViewImpl(inflater: LayoutInflater, parent: ViewGroup?) :
    BaseFragment<FavouriteView.MarkStateListener>(),
    FavouriteView {

    /**
     * Each section and header is looked up once, on first access, through the private findViewById
     * below.
     */
    private val favouriteFavourite by lazy {
        findViewById<LinearLayout>(R.id.favourite_favourite)
    }
    private val favouriteWatched by lazy {
        findViewById<LinearLayout>(R.id.favourite_watched)
    }
    private val favouriteWatching by lazy {
        findViewById<LinearLayout>(R.id.favourite_watching)
    }
    private val favouriteWillWatch by lazy {
        findViewById<LinearLayout>(R.id.favourite_will_watch)
    }
    private val favouriteFavouriteHeader by lazy {
        findViewById<TextView>(R.id.favourite_favourite_header)
    }
    private val favouriteWatchedHeader by lazy {
        findViewById<TextView>(R.id.favourite_watched_header)
    }
    private val favouriteWatchingHeader by lazy {
        findViewById<TextView>(R.id.favourite_watching_header)
    }
    private val favouriteWillWatchHeader by lazy {
        findViewById<TextView>(R.id.favourite_will_watch_header)
    }

    init {
        // Must run before any of the lazy views above is touched, because each one looks itself up
        // in this root view on first access.
        setRootView(inflater.inflate(R.layout.fragment_favourite, parent, false))

        // A click on a section sends that section's state to every registered listener. With no
        // listeners, the click does nothing.
        favouriteFavourite.setOnClickListener {
            listeners.forEach { it.onMarkStateChanged(MarkState.FAVOURITE) }
        }
        favouriteWatched.setOnClickListener {
            listeners.forEach { it.onMarkStateChanged(MarkState.WATCHED) }
        }
        favouriteWatching.setOnClickListener {
            listeners.forEach { it.onMarkStateChanged(MarkState.WATCHING) }
        }
        favouriteWillWatch.setOnClickListener {
            // The will-watch section maps to MarkState.TOBEWATCHED, the one section whose state
            // name differs from its view id.
            listeners.forEach { it.onMarkStateChanged(MarkState.TOBEWATCHED) }
        }

        // The font is loaded from assets once and shared by all four headers.
        val typeface = Typeface.createFromAsset(context.assets, "fonts/Righteous-Regular.ttf")
        favouriteFavouriteHeader.typeface = typeface
        favouriteWatchedHeader.typeface = typeface
        favouriteWatchingHeader.typeface = typeface
        favouriteWillWatchHeader.typeface = typeface
    }

    /**
     * Generic over T so each lazy block gets a typed view without a cast. It reads getRootView, so
     * calling it before setRootView throws NullPointerException.
     */
    private fun <T : View> findViewById(id: Int): T = getRootView().findViewById(id)
}
