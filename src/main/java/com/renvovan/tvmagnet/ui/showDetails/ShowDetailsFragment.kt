/*
 * Shows the details of one show passed in the fragment arguments. The view model loads the data
 * and the fragment binds it into a ShowDetailsViewImpl, while taps in that view are passed on to
 * the host activity. onAttach captures the host activity as three interfaces and onDetach releases
 * them. onCreateView builds the view, subscribes four LiveData observers to the view model and
 * starts the load. onStart and onStop add and remove the fragment as a listener. The like state
 * arrives as a LiveData that emits further LiveData, and the fragment swaps which inner one it
 * observes.
 */
package com.renvovan.tvmagnet.ui.showDetails

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.renvovan.tvmagnet.R
import app.base.BaseFragment
import app.base.ContentListener
import app.base.ScreenState
import app.base.ContentView
import app.base.ThemeContract
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.EztvModel
import com.renvovan.tvmagnet.models.ShowFullEpisodesMagnetDetails
import com.renvovan.tvmagnet.models.ShowItemDetails
import com.renvovan.tvmagnet.models.entities.MarkState
import app.dialogs.DialogManager
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.browse2.ApiResult
import app.showdetails.ImdbClickListener
import app.showdetails.PosterTarget
import app.showdetails.ShowDetailsViewImpl
import app.showdetails.ShowDetailsView
import app.showdetails.ShowDetailsViewModel
import app.showdetails.likeButtonCoroutine
import app.shared.statusLiveData
import com.helpers.extensions.setToolbarTitle
import kotlinx.coroutines.launch
import javax.inject.Inject

class ShowDetailsFragment : BaseFragment<ShowDetailsViewModel>(),
    ShowDetailsView.MagnetListener,
    ContentListener {
    /**
     * Assigned in onCreateView; every bind method reads it, so none may run before the view
     * exists.
     */
    lateinit var showDetailsViewMvc: ShowDetailsViewImpl
    @Inject
    lateinit var factory: ViewModelFactory
    @Inject
    lateinit var mvcFactory: MvcFactory
    @Inject
    lateinit var dialogService: DialogManager
    /**
     * These three references point at the host activity only between onAttach and onDetach; every
     * call through them uses ?., so events outside that window are dropped.
     */
    private var painter: ThemeContract? = null
    private var navigator: ContentView? = null
    private var marker: ScreenState? = null

    override fun onImdbClicked(url: String) {
        navigator?.onUrlLoaded(url)
    }

    override fun applyPalette(palette: ThemeContract.Palette) {
        painter?.applyPalette(palette)
    }

    fun markShow(mark: MarkState): Boolean {
        return createViewModel().markShow(mark)
    }

override fun onAttach(context: Context) {
    super.onAttach(context)
    // Throws IllegalStateException unless the host activity implements all three of ThemeContract,
    // ContentView and ScreenState, so the casts below cannot fail.
    check(activity is ThemeContract && activity is ContentView && activity is ScreenState) {
        "The fragment didn't get attached to a Navigator activity"
    }
    this.painter = activity as ThemeContract
    this.navigator = activity as ContentView
    this.marker = activity as ScreenState
}

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Cast to the concrete class because the fragment writes directly to its text fields,
        // listeners and seasonsAdapter.
        showDetailsViewMvc = mvcFactory.create(ShowDetailsView::class, layoutInflater, parent) as ShowDetailsViewImpl

        //viewModel livedatas obs
        createViewModel().showDetails.observe(viewLifecycleOwner, detailsObserver)
        createViewModel().eztvData.observe(viewLifecycleOwner, torrentObserver)
        createViewModel().magnetDetails.observe(viewLifecycleOwner, episodesObserver)
        createViewModel().markCount.observe(viewLifecycleOwner, liveMarkObserver)
        // The BrowseItem is stored under the "show_url" key; a missing argument, or one that is
        // not a BrowseItem, ends in the error dialog instead of a load.
        val show = arguments?.getSerializable("show_url") as BrowseItem?
        Log.d("ShowDetailsFragment", "received $show")


        if (show == null) {
            showError("Invalid show")
        } else {
            // The progress dialog opened here is closed by bindShowDetails on success or by
            // showError on failure.
            showLoading()
            setToolbarTitle(show.title)
            // The result comes back through the showDetails LiveData to detailsObserver, not as a
            // return value.
            createViewModel().loadShowDetail(show.url)
            println("++++++++++++++++++++++++++++++++++loadShowDetails++++++++++++++++++++++++++++++++++++++++++")
        }

        return showDetailsViewMvc.rootView
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and removing in onStop means view and navigator callbacks reach
        // the fragment only while it is started.
        showDetailsViewMvc.addListener(this)
        navigator?.addListener(this)
        Log.d("ShowDetailsFragment", "current viewModel ${createViewModel()}")
    }

    override fun onStop() {
        super.onStop()
        navigator?.removeListener(this)
        showDetailsViewMvc.removeListener(this)
    }

    fun showLoading() {
        println("++++++++++++++++++++++++++++++++++showLoading++++++++++++++++++++++++++++++++++++++++++")
        dialogService.showProgress(viewLifecycleOwner, "Loading details for the show")
    }

    override fun createViewModel(): ShowDetailsViewModel {
        // ViewModelProviders.of scoped to this fragment hands back the same ShowDetailsViewModel
        // on every call, so the repeated createViewModel() calls all share one model and its
        // LiveData.
        viewModel = ViewModelProviders.of(this, factory).get(ShowDetailsViewModel::class.java)
        return viewModel!!
    }

    override fun setDeleteVisible(visible: Boolean) {
    }

    override fun setMoveVisible(visible: Boolean) {
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun setSearchVisible(visible: Boolean) {
    }

    /**
     * Nulling the references keeps the detached fragment from holding on to its former activity.
     */
    override fun onDetach() {
        super.onDetach()
        this.painter = null
        this.navigator = null
        this.marker = null
    }

    val detailsObserver = object : Observer<ApiResult<ShowItemDetails>> {

    override fun onChanged(t: ApiResult<ShowItemDetails>) {
        Log.d("ShowDetailsFragment", "Observed details $t")
        // A failed result opens the error dialog with a retry action; a successful one is bound.
        if (!t.success) {
            showError("Error loading Show")
        }else{
            bindShowDetails(t.data)
        }
    }
}

    val torrentObserver = object : Observer<ApiResult<EztvModel>> {

        override fun onChanged(t: ApiResult<EztvModel>) {
            Log.d("ShowDetailsFragment", "Observed torrent $t")
            // Failed torrent results are ignored, so the seasons keep whatever the details already
            // supplied.
            if (t.success) {
                bindTorrents(t.data)
            }
        }
    }

    val episodesObserver = object : Observer<ApiResult<ShowFullEpisodesMagnetDetails>> {

        override fun onChanged(t: ApiResult<ShowFullEpisodesMagnetDetails>) {
            Log.d("ShowDetailsFragment", "Observed torrent $t")
            if (t.success) {
                bindEpisodes(t.data)
            }
        }
    }

    /**
     * Dismisses the progress dialog, stores the details on the view and fills each field only when
     * its value is non-blank, so empty fields keep their layout defaults.
     */
    private fun bindShowDetails(it: ShowItemDetails) {
        println("++++++++++++++++++++++++++++++++++bindShowDetails++++++++++++++++++++++++++++++++++++++++++")
        dialogService.dismissProgress()

        showDetailsViewMvc.showLoadResult(false)

        showDetailsViewMvc.showDetails = it

        // Reads back the details assigned just above, so the !! cannot fail here.
        showDetailsViewMvc.setRelatedShows(showDetailsViewMvc.showDetails!!.relatedShows)
        showDetailsViewMvc.setSeasons(showDetailsViewMvc.showDetails!!.allTorrents.torrents)

        if (it.title.isNotBlank()) showDetailsViewMvc.title.text = it.title

        if (it.description.isNotBlank()) showDetailsViewMvc.description.text = it.description

        if (it.genres.isNotEmpty()) {
            // each genre is prefixed with ", ", then the commas at both ends are stripped
            var genres = ""
            for (genre in it.genres) genres = "$genres, $genre"
            // For Drama and Crime the string becomes ", Drama, Crime" and the trim leaves " Drama,
            // Crime", keeping the leading space.
            showDetailsViewMvc.genres.text = genres.trim(',')
        }

        if (it.imdb.id.isNotBlank()) {
            // An id of "tt123" is shown as " 123"; the click listener is attached only when an id
            // exists.
            showDetailsViewMvc.imdb.text = " " + it.imdb.id.removePrefix("tt")
            showDetailsViewMvc.imdbContainer.setOnClickListener(ImdbClickListener(showDetailsViewMvc, it))
        }

        if (it.producer.isNotBlank()) showDetailsViewMvc.producer.text = " " + it.producer

        if (it.rating.isNotBlank()) showDetailsViewMvc.rating.text = " " + it.rating

        // Listeners get the text as displayed, which may be layout defaults; this fragment is one
        // of them while started, so its setTitles forwards the values to the activity.
        showDetailsViewMvc.listeners.forEach {
            it.setTitles(showDetailsViewMvc.title.text.toString(), showDetailsViewMvc.genres.text.toString())
        }

        if (it.imageUrl.isNotBlank()) {
            // The poster is requested at its original size, shows a placeholder while loading and
            // an error image on failure, and PosterTarget receives the bitmap.
            Glide.with(showDetailsViewMvc.context)
                .asBitmap()
                .load(it.imageUrl)
                .error(R.mipmap.error_poster)
                .placeholder(R.mipmap.poster_place_holder)
                .into(PosterTarget(showDetailsViewMvc, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
        }

    }

    private fun bindTorrents(it: EztvModel) {
        println("++++++++++++++++++++++++++++++++++bindTorrents++++++++++++++++++++++++++++++++++++++++++")
        // If the details are not yet bound, null == false is false, so torrents that arrive first
        // are dropped. If the details already hold EZTV data, the torrents are also skipped.
        if(showDetailsViewMvc.showDetails?.hasEztvData == false) {
            showDetailsViewMvc.showDetails?.addTorrents(it)
            showDetailsViewMvc.setSeasons(showDetailsViewMvc.showDetails!!.allTorrents.torrents)
        }
    }

    private fun bindEpisodes(it: ShowFullEpisodesMagnetDetails) {
        println("++++++++++++++++++++++++++++++++++bindTorrents++++++++++++++++++++++++++++++++++++++++++")

        // Seasons are appended to the adapter's existing list, and the whole adapter is refreshed.
        showDetailsViewMvc.seasonsAdapter.seasonFulls.addAll(it.seasons)
        showDetailsViewMvc.seasonsAdapter.notifyDataSetChanged()
    }

    override fun onEpisodeClicked(episode: EpisodePackage) {
        navigator?.onEpisodeClicked(episode)
    }

    /**
     * Closes any progress dialog, switches the view to its load-result state and offers a retry;
     * only the positive button acts, launching onRetryClicked in lifecycleScope.
     */
    private fun showError(error: String){
          dialogService.dismissProgress()
        showDetailsViewMvc.showLoadResult(true)

        dialogService.showErrorDialog(viewLifecycleOwner, error, true, object : DialogManager.DialogCallback {
            override fun onEvent(dialog: MaterialDialog, eventType: DialogManager.DialogEvent) {
                when (eventType) {
                    DialogManager.DialogEvent.POSITIVE -> {
                        lifecycleScope.launch {
                            onRetryClicked()
                        }
                    }
                    else -> {
                    }
                }
            }
        })

}

    val likeObserver = object : Observer<Int?> {
        override fun onChanged(t: Int?) {
            Log.d("ShowDetailsFragment", "Observed handleLikeButton $t")
            marker?.setLikeVisible(true)
            // Any value other than 0, including null, marks the show as liked; the like button is
            // made visible on every emission.
            marker?.setLiked(t != 0)
 }
    }

    /**
     * The inner LiveData that likeObserver is currently attached to, kept so it can be detached
     * when a new one arrives.
     */
    private var markLiveData: LiveData<Int>? = null

    val liveMarkObserver = object : Observer<LiveData<Int>>
    {
        override fun onChanged(t: LiveData<Int>) {
            Log.d("ShowDetailsFragment", "Observed livemark $t")
            // Each new inner LiveData takes likeObserver over from the previous one for the
            // lifetime of the view.
            markLiveData?.removeObserver(likeObserver)
            markLiveData = t
            t.observe(viewLifecycleOwner, likeObserver)
        }

    }

override fun handleLikeButton() : LiveData<Boolean>{
    // Reads the current value of the current inner LiveData. If either level is still empty, mark
    // is null, null != 0 holds, and the show is reset through markShowDefault.
    val mark = createViewModel().markCount.value?.value
    if (mark != 0) {
        println("++++++++++++++++++++++++++++++++++++++${createViewModel().markCount.value}+++++++++++++++++++++++++++++++++")
        createViewModel().markShowDefault()
        // In the reset case the caller gets a LiveData already holding false.
        return MutableLiveData(false)
    }
      else{
        // The builder block runs only once the returned LiveData has an active observer, and it
        // emits nothing. The dialog appears on observation, and the chosen index goes to
        // likeButtonCoroutine.
        return liveData<Boolean> {
            dialogService.showSingleChoiceDialog(viewLifecycleOwner, "Add Show to", R.array.favourite_sections) { _, index, _ ->
                lifecycleScope.launch { likeButtonCoroutine(this@ShowDetailsFragment, this@liveData, index) }
            }
        }
    }
}

override fun onOpenLink(magnet: String) {
    navigator?.onLinkSelected(magnet)
}

override fun onMagnetCopied(magnet: String) {
   navigator?.onUrlCopied(magnet)
}

override fun onRelatedShowClicked(item: BrowseItem) {
    navigator?.onShowClicked(item)
}

/**
 * Reloads with the url the view model kept from the last loadShowDetail call, showing both the
 * progress dialog and the view's own loading state.
 */
override fun onRetryClicked() {
    showLoading()
    showDetailsViewMvc.showLoading()
    val model = createViewModel()
    model.loadShowDetail(model.url)
}

override fun isBusy(): Boolean {
    return false
}

override fun setTitles(title: String, subtitle: String) {
    // Digits are trimmed only at the ends, so "Show 2" becomes "Show " with its space kept.
    painter?.setTitles(title.trim { it.isDigit() }, subtitle)
}

override fun setSubtitle(subtitle: String) {
    painter?.setSubtitle(subtitle)
}

override fun onShown() {
}

override fun onHidden() {
}

/**
 * The loading state comes from the shared statusLiveData helper, not from this fragment's own
 * load.
 */
override fun getLoadingState(): LiveData<Boolean> {
    return statusLiveData()
}

override fun setLiked(liked: Boolean) {
}

override fun setLikeVisible(visible: Boolean) {
}

/**
 * Like state is kept by the host activity through marker; this fragment always reports not liked.
 */
override fun isLiked(): Boolean {
    return false
}

}
