/*
 * Builds and fills the episode details screen: showEpisode reads a list of torrents for one
 * episode and turns them into a header, a description, a screenshot pager and a torrent list, all
 * coloured from an optional palette. Header and palette changes go out through every registered
 * Listener, as does the subtitle search. The init block inflates the layout before anything else,
 * because every view field is looked up lazily from that root. The subtitle spinner starts
 * disabled, so the search button does nothing until other code enables the spinner and assigns
 * subLanguages.
 */
package app.episodedetails

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.browse2.ScreenshotPagerAdapter
import app.browse2.SpacingItemDecoration
import app.browse2.TorrentAdapter
import app.fragments.BaseFragment
import com.renvovan.tvmagnet.R
import com.renvovan.tvmagnet.components.WrapContentHeightViewPager
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.EztvTorrentModel
import com.renvovan.tvmagnet.models.SubtitleLanguage

class EpisodeDetailsView(inflater: LayoutInflater, group: ViewGroup?)
	: BaseFragment<EpisodeDetailsContract.Listener>(), EpisodeDetailsContract, TorrentAdapter.Listener
{
	private val screenshotPager by lazy { findViewByIdInRoot<WrapContentHeightViewPager>(R.id.episode_screenshots) }
	private val torrentList by lazy { findViewByIdInRoot<RecyclerView>(R.id.episode_torrents_list) }
	private val episodeBackground by lazy { findViewByIdInRoot<NestedScrollView>(R.id.episode_background) }
	private val episodeDescription by lazy { findViewByIdInRoot<TextView>(R.id.episode_description) }
	val languagesSpinner by lazy {findViewByIdInRoot<Spinner>(R.id.episode_subtitle_languages)}
	private val languagesHeader by lazy {findViewByIdInRoot<TextView>(R.id.episode_subtitle_header)}
	private val languagesButton by lazy {findViewByIdInRoot<Button>(R.id.episode_subtitle_search)}
	private val languagesCard by lazy {findViewByIdInRoot<CardView>(R.id.episode_subtitle_background)}
	private val screenshotAdapter = ScreenshotPagerAdapter()
	private val torrentAdapter = TorrentAdapter()
	lateinit var  subLanguages:List<SubtitleLanguage>
	// The episode list must not be empty, because first() throws NoSuchElementException on an
	// empty list.
	fun showEpisode(episode: EpisodePackage)
	{
		val torrents = episode.episode
		val palette = episode.palette
		// This header is only a fallback. Any later torrent with a non-empty title replaces it,
		// and the last such torrent wins.
		var episodeHeader = "Episode ${torrents.first().episode}"
		// LinkedHashSet drops duplicate screenshot URLs across torrents but keeps their first-seen
		// order for the pager.
		val episodeShots = LinkedHashSet<String>()
		var description: String? = "Description is not available"
		torrents.forEach {torrent ->
			if (torrent.episodeTitle != null && torrent.episodeTitle != "") {
				episodeHeader = "Episode ${torrent.episode} : ${torrent.episodeTitle}"
			}
			if (torrent.description != null && torrent.description != "") {
				// As with the title, the last non-empty description wins. If none is found, the
				// default text stays.
				description = torrent.description
			}
			// Each torrent adds at most one shot. Its large image is preferred, and the small one
			// is used only when neither large check passes. The stored path is prefixed with
			// "http:" to form the URL.
			if (torrent.screenShots.isValidScreenShot || torrent.screenShots.isLarge ) {
				episodeShots.add( "http:${torrent.screenShots.large}")
			}
			else if (torrent.screenShots.isSmall)
			{
				episodeShots.add("http:${torrent.screenShots.small}")
			}
		}
		listeners.forEach {it.setSubtitle(episodeHeader)}
		episodeDescription.text = description
		screenshotAdapter.setScreenshots(episodeShots)
		// With no palette, none of the colours below change, and the torrent adapter keeps
		// whatever palette it already had.
		if (palette != null)
		{
			torrentAdapter.palette = palette
			episodeDescription.setTextColor(palette.appBarSubtitle)
			episodeBackground.setBackgroundColor(palette.appBarBackground)
			listeners.forEach { it.applyPalette(palette) }
			// Mixes the title colour halfway with white. For example, black (0xFF000000) blended
			// at 0.5 gives 0xFF7F7F7F, a mid grey.
			languagesHeader.setTextColor(ColorUtils.blendARGB(palette.appBarTitle,Color.WHITE,0.5f))
			languagesButton.setBackgroundColor(palette.appBarBackground)
			languagesCard.setCardBackgroundColor(palette.statusBarBackground)
		}
		// Items are set last, after the palette has been given to the adapter.
		torrentAdapter.setItems(torrents)
	}
	
	fun release()
	{
	}
	
	// Looks up a view inside the inflated root layout
	private fun <T : View> findViewByIdInRoot(id: Int): T = getRootView().findViewById(id)
	
	init {
		// Must run before any lazy view below is touched, since each lookup goes through
		// getRootView().
		rootView = inflater.inflate(R.layout.fragment_episode_details, group, false)
		screenshotPager.adapter = screenshotAdapter
		screenshotPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener
		{
			override fun onPageScrollStateChanged(state: Int)
			{
			}
			
			override fun onPageScrolled(position: Int,
										positionOffset: Float,
										positionOffsetPixels: Int)
			{
			}
			
			override fun onPageSelected(position: Int)
			{
				// On every page change, passes the newly selected index to the pager.
				screenshotPager.relayout(position)
			}
		})
		torrentList.adapter = torrentAdapter
		torrentList.addItemDecoration(SpacingItemDecoration(context))
		val linearLayoutManager = LinearLayoutManager(context)
		torrentList.layoutManager = linearLayoutManager
		// Registers this view to receive the torrent adapter's callbacks.
		torrentAdapter.listeners.add(this)
		languagesSpinner.isEnabled = false
		languagesSpinner.isActivated = false
		languagesButton.setOnClickListener {
			if (languagesSpinner.isEnabled)
			{
				// subLanguages must have been assigned by now, or the lateinit access throws. Its
				// order must match the spinner items, because the spinner's position indexes into
				// it.
				val query = subLanguages[languagesSpinner.selectedItemPosition]
				listeners.forEach { it.onSubtitleLanguageSelected(query) }
			}
		}
		
		val abelRegular = Typeface
			.createFromAsset(context.assets,
							 "fonts/Abel-Regular.ttf")
		episodeDescription.typeface = abelRegular
		
		val quattrocentoSansRegular = Typeface
			.createFromAsset(context.assets,
							 "fonts/QuattrocentoSans-Regular.ttf")
		languagesHeader.typeface = quattrocentoSansRegular
	}
}
