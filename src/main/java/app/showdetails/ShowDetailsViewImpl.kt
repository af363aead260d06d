/*
 * Builds the show-details screen. It wires a vertical season list and a horizontal related-shows
 * list to adapters that call back into this object, sets typefaces loaded from assets, and
 * switches between loading, content and error panels. Callers push data through setSeasons and
 * setRelatedShows. They move the panels with showLoading first and showLoadResult after. Retry
 * taps and related-show taps go to every registered MagnetListener, and detailListeners exposes
 * that same listener set.
 */
package app.showdetails

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ThemeContract
import app.browse2.BrowseAdapter
import app.browse2.SeasonAdapter
import app.browse2.SpacingItemDecoration
import app.fragments.BaseFragment
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.EztvTorrentModel
import com.renvovan.tvmagnet.models.ShowItemDetails
import java.util.SortedMap

/**
 * Inflates its layout eagerly in the constructor, so inflater and group must be usable when this
 * object is created. The view takes its layout params from group but is not attached to it.
 */
class ShowDetailsViewImpl(inflater: LayoutInflater, group: ViewGroup?) : BaseFragment<ShowDetailsView.MagnetListener>(), ShowDetailsView, SeasonAdapter.Listener, BrowseAdapter.OnItemActionListener {
    /**
     * Lazy lookups resolve against rootView on first access, so none of these may be read before
     * rootView is assigned in init.
     */
    val title: TextView by lazy { rootView.findViewById<TextView>(R.id.show_title) }
    val description: TextView by lazy { rootView.findViewById<TextView>(R.id.show_description) }
    val genres: TextView by lazy { rootView.findViewById<TextView>(R.id.show_genres) }
    val imdbContainer: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.show_imdb) }
    val imdb: TextView by lazy { rootView.findViewById<TextView>(R.id.show_imdb_id) }
    val producer: TextView by lazy { rootView.findViewById<TextView>(R.id.show_producer_name) }
    private val producerContainer: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.show_producer) }
    val producerIcon: ImageView by lazy { rootView.findViewById<ImageView>(R.id.show_producer_icon) }
    val rating: TextView by lazy { rootView.findViewById<TextView>(R.id.show_rating_rate) }
    private val ratingContainer: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.show_rating) }
    val ratingIcon: ImageView by lazy { rootView.findViewById<ImageView>(R.id.show_rating_icon) }
    /**
     * root is the content panel that showLoading hides and showLoadResult reveals. It is not
     * rootView, the inflated layout that holds it.
     */
    val root: ConstraintLayout by lazy { rootView.findViewById<ConstraintLayout>(R.id.show_root) }
    val poster: ImageView by lazy { rootView.findViewById<ImageView>(R.id.show_poster) }
    val background: NestedScrollView by lazy { rootView.findViewById<NestedScrollView>(R.id.show_background) }
    val relatedHeader: TextView by lazy { rootView.findViewById<TextView>(R.id.show_related_header) }
    /**
     * With root, this spinner and errorContainer make up the three panels switched by showLoading
     * and showLoadResult.
     */
    private val loadingIndicator: ProgressBar by lazy { rootView.findViewById<ProgressBar>(R.id.show_loading_indicator) }
    private val errorContainer: LinearLayout by lazy { rootView.findViewById<LinearLayout>(R.id.show_error) }
    private val errorRetry: Button by lazy { rootView.findViewById<Button>(R.id.show_error_retry) }

    /**
     * First read inside init, where the list is configured, after rootView is already set.
     */
    private val seasonsList: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.show_seasons_list) }
    /**
     * Assigned in init rather than lazily. PaletteColorListener reads it to recolor the season
     * rows.
     */
    var seasonsAdapter: SeasonAdapter

    private val relatedShowsList: RecyclerView by lazy { rootView.findViewById<RecyclerView>(R.id.show_related_list) }
    /**
     * Has no initializer and is not lateinit, so Kotlin requires init to assign it before
     * construction ends.
     */
    private var relatedShowsAdapter: BrowseAdapter

    /**
     * Starts null, and this class never assigns or reads it, so any value comes from outside code.
     */
    var showDetails: ShowItemDetails? = null
    /**
     * Stays null until poster colors are applied, which happens only when both swatch lookups
     * succeed.
     */
    override var paletteTheme: ThemeContract.Palette? = null

    init {
        // Must come first, because every lazy view property, including those that showLoading
        // touches, reads rootView.
        rootView = inflater.inflate(R.layout.fragment_show_details, group, false)
        // Starts in the loading state, with content and error hidden until showLoadResult is
        // called.
        showLoading()

        // Default vertical orientation, so season rows stack top to bottom.
        val seasonsLm = LinearLayoutManager(getContext())
        seasonsAdapter = SeasonAdapter(getContext())
        // Each list gets its own decoration instance rather than sharing one.
        val horizontalDecoration = SpacingItemDecoration(getContext())
        // Registers this view so the adapter's callbacks reach it.
        seasonsAdapter.listeners.add(this)
        // A RecyclerView lays out no rows until it has a layout manager, so this is set along with
        // the adapter.
        seasonsList.layoutManager = seasonsLm
        seasonsList.adapter = seasonsAdapter
        seasonsList.addItemDecoration(horizontalDecoration)

        // Related shows list
        val relatedShowsLm = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        // Same wiring as the season list, but horizontal. This object is added as the adapter's
        // item-action listener, which is how taps reach onItemClick.
        relatedShowsAdapter = BrowseAdapter(getContext())
        val relatedShowsDecoration = SpacingItemDecoration(getContext())
        relatedShowsAdapter.listeners.add(this)
        relatedShowsList.layoutManager = relatedShowsLm
        relatedShowsList.adapter = relatedShowsAdapter
        relatedShowsList.addItemDecoration(relatedShowsDecoration)

        // Init the fonts
        val fjallaOne = Typeface.createFromAsset(getContext().assets, "fonts/FjallaOne-Regular.ttf")
        // createFromAsset reads each font file during construction and throws when the asset is
        // missing, so a missing font means the view is never built.
        title.typeface = fjallaOne
        val righteous = Typeface.createFromAsset(getContext().assets, "fonts/Righteous-Regular.ttf")
        // One typeface object is shared by rating, imdb and relatedHeader, so that file is read
        // only once.
        rating.typeface = righteous
        imdb.typeface = righteous
        val quattrocentoSansRegular = Typeface.createFromAsset(getContext().assets, "fonts/QuattrocentoSans-Regular.ttf")
        producer.typeface = quattrocentoSansRegular
        relatedHeader.typeface = righteous
        val abelRegular = Typeface.createFromAsset(getContext().assets, "fonts/Abel-Regular.ttf")
        description.typeface = abelRegular

        // Only notifies listeners. The error view stays visible until showLoading is called again.
        errorRetry.setOnClickListener {
            listeners.forEach { it.onRetryClicked() }
        }
    }

    /**
     * Shows exactly one of content or error. It never hides the other one, so it relies on
     * showLoading having run first.
     */
    fun showLoadResult(error: Boolean) {
        // The spinner is hidden on both paths, and the branch only picks which panel to reveal.
        // Example: showLoading followed by showLoadResult(true) leaves root GONE, the spinner GONE
        // and errorContainer VISIBLE.
        loadingIndicator.visibility = View.GONE
        if (!error) {
            root.visibility = View.VISIBLE
        } else {
            errorContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Sets all three panels, so it is the one call that returns the view to a clean state from
     * either result, as a retry needs.
     */
    override fun showLoading() {
        root.visibility = View.GONE
        loadingIndicator.visibility = View.VISIBLE
        errorContainer.visibility = View.GONE
    }

    /**
     * Hands the nested maps to the adapter as they are, so row order comes from the maps' own
     * ordering.
     */
    fun setSeasons(seasons: SortedMap<Int, SortedMap<Int, MutableList<EztvTorrentModel>>>) {
        seasonsAdapter.setSeasons(seasons)
    }

    /**
     * Replaces the related-show items through the adapter, and no copy is made here.
     */
    fun setRelatedShows(shows: List<BrowseItem>) {
        relatedShowsAdapter.setItems(shows)
    }

    /**
     * Returns the live listener set from BaseFragment, so callers see later additions and
     * removals.
     */
    override fun detailListeners(): Set<ShowDetailsView.MagnetListener> = listeners

    override fun onItemClick(item: BrowseItem) {
        // Related-show taps are passed on unchanged to every listener.
        listeners.forEach { it.onRelatedShowClicked(item) }
    }

    /**
     * Required by the listener interfaces, with nothing to refresh here.
     */
    override fun onDataChanged() {
    }
    /**
     * Also empty, because this view keeps no selection state.
     */
    override fun onSelectionCleared() {
    }
}
