/*
 * Shows one episode's details and lets the user search for, pick and download subtitles for it.
 * The host activity supplies theming and navigation through interfaces checked in onAttach, and
 * the view MVC reports user actions back through the EpisodeDetailsContract.Listener callbacks.
 * The episode from the arguments goes into the view model, whose episodePackage and subtitles
 * LiveData are observed for the view's lifetime. A language pick starts a subtitle search, the
 * results become a choice dialog, and the download runs on the IO dispatcher while a progress
 * dialog is updated on the main thread.
 */
package com.renvovan.tvmagnet.ui.episodeDetails

import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.browse2.ApiResult
import app.browse2.OneShotLiveData
import app.base.BaseFragment
import app.base.ScreenState
import app.base.ContentView
import app.base.ThemeContract
import app.dialogs.DialogManager
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.SubtitleLanguage
import com.renvovan.tvmagnet.models.SubtitleModel
import app.ui.favourite.EpisodeDetailsViewModel
import app.episodedetails.EpisodeDetailsContract
import app.episodedetails.EpisodeDetailsView
import app.episodedetails.SpinnerTextColorListener
import app.episodedetails.SubtitleSelectAction
import com.androidnetworking.interfaces.DownloadProgressListener
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import javax.inject.Inject

class EpisodeDetailsFragment : BaseFragment<EpisodeDetailsViewModel>(),
    EpisodeDetailsContract.Listener,
    ScreenState {

  /**
   * Acts only when getContentIfNotHandled returns a value, so a result already handled is not
   * shown again; a failure closes the search progress dialog before the error is shown.
   */
  private val subtitlesObserver =
    Observer<OneShotLiveData<ApiResult<List<SubtitleModel>>>> { it.getContentIfNotHandled()
      ?.let { sub ->
        if(!sub.success) {
          hideDialog()
          showError("Error loading subtitles")
        } else {
          showSubtitleChoices(sub.data)
        }
      }
    }

  /**
   * Unlike the subtitles observer, this reacts to every emission, including the one LiveData
   * redelivers to a new observer.
   */
  private val episodeObserver = Observer<ApiResult<EpisodePackage>> { it.let {
    if(!it.success) {
      showError("Error loading subtitles")
    } else {
      episodeDetailsViewMvc.showEpisode(it.data)
    }
  } }

  override fun setMoveVisible(visible: Boolean) {


  }

  /**
   * The base screen reads the view model's subtitle loading flag here; createViewModel returns the
   * same instance each time because ViewModelProvider caches it per owner.
   */
  override fun getLoadingState(): LiveData<Boolean> {
    return createViewModel().subtitleLoading
  }

  override fun setSearchVisible(visible: Boolean) {


  }

  override fun setDeleteVisible(visible: Boolean) {

  }

  override fun setLikeVisible(visible: Boolean) {

  }

  override fun setLiked(liked: Boolean) {

  }

  /**
   * This screen always reports not liked and not busy.
   */
  override fun isLiked(): Boolean {
    return false
  }

  override fun isBusy(): Boolean {
    return false
  }

  override fun onStart() {
    super.onStart()
    println("+++++++++++++++++++++++++++++++++++registerListener+++++++++++++++++++++++++++++++")
    setHasOptionsMenu(true)
    // The listener is also added in onCreateView; onStop removes it, so callbacks reach the
    // fragment only while it is started.
    episodeDetailsViewMvc.addListener(this)
  }

  override fun onStop() {
    super.onStop()
    println("+++++++++++++++++++++++++++++++++++unregisterListener+++++++++++++++++++++++++++++++")
    episodeDetailsViewMvc.removeListener(this)
  }

  fun hideDialog(){
    dialogService.dismissProgress()
  }
  override fun onMagnetCopied(magnet: String) {
    navigator?.onUrlCopied(magnet)
  }
  override fun onOpenLink(magnet: String) {
    navigator?.onLinkSelected(magnet)
  }

  override fun onTorrentClicked(url: String) {
    navigator?.onTorrentClicked(url)
  }

  override fun onSubtitleLanguageSelected(language: SubtitleLanguage) {
    // The progress dialog opens before the request, so a false return from requestSubtitlesFor
    // must close it again before the error shows.
    dialogService.showProgress(viewLifecycleOwner,"Searching",true)
    if(!createViewModel().requestSubtitlesFor(language)){
      hideDialog()
      showError("Sorry we missed up")
    }
  }

  override fun applyPalette(palette: ThemeContract.Palette) {
    painter?.applyPalette(palette)
  }

  override fun setSubtitle(subtitle: String) {
    painter?.setSubtitle(subtitle)
  }

  override fun setTitles(
      title: String,
      subtitle: String
  ) {
    painter?.setTitles(title,subtitle)
  }

  @Inject
  lateinit var gson: Gson
  @Inject
  lateinit var mvcFactory: MvcFactory
  lateinit var episodeDetailsViewMvc: EpisodeDetailsView
  var painter: ThemeContract?=null
  var navigator: ContentView? = null
  @Inject
  lateinit var factory: ViewModelFactory
  @Inject
  lateinit var dialogService: DialogManager

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host must implement all three interfaces, or attaching throws; painter and navigator are
    // nulled in onDetach, which is why callers use safe calls.
    if(activity is ThemeContract &&
      activity is ContentView &&
      activity is ScreenState
    ){
      painter=activity as ThemeContract
      navigator=activity as ContentView
      activity as ScreenState
    }else{
      throw IllegalStateException("The fragment didn't get attached to a Navigator activity")
    }
  }

  override fun onDetach() {
    super.onDetach()
    painter=null
    navigator=null
  }
  override fun createViewModel(): EpisodeDetailsViewModel {
    // Each call fetches the view model from the provider and also stores it in the base class's
    // viewModel field.
    viewModel = ViewModelProvider(this,factory)[EpisodeDetailsViewModel::class.java]
    return viewModel!!
  }


  override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
    // The factory must return an EpisodeDetailsView, or a ClassCastException is thrown.
    episodeDetailsViewMvc = mvcFactory.create(EpisodeDetailsContract::class, layoutInflater,parent) as EpisodeDetailsView
    episodeDetailsViewMvc.addListener(this)
    //build the subtitle language spinner
    val list=createViewModel().subtitleLanguages
    // The view keeps the language models while the adapter gets only their names, so spinner
    // positions line up with indices in this list.
    episodeDetailsViewMvc.subLanguages=list
    val adapter= ArrayAdapter(
      episodeDetailsViewMvc.context,
      android.R.layout.simple_spinner_dropdown_item,
      list.map {
        it.LanguageName
      }
    )
    episodeDetailsViewMvc.languagesSpinner.isEnabled=true
    episodeDetailsViewMvc.languagesSpinner.isActivated=true
    episodeDetailsViewMvc.languagesSpinner.adapter=adapter
    val currentLanguage= Locale.getDefault().language
    // Picks the first language whose ISO639 code has the same language as the device locale, e.g.
    // device "fr" matches an entry with ISO639 "fr"; with no match the index is -1.
    val selected=list.indexOfFirst {
      currentLanguage== Locale(it.ISO639).language
    }
    episodeDetailsViewMvc.languagesSpinner.setSelection(selected)
    episodeDetailsViewMvc.languagesSpinner.onItemSelectedListener=SpinnerTextColorListener()
    //read the episode passed in the arguments
    val ep=arguments?.getSerializable("EPISODE_DETAILS_KEY") as EpisodePackage?
    Log.d(this::class.java.simpleName,"received $ep")
    // A missing or absent argument shows an error and leaves the view model without an episode,
    // but the observers below are still attached.
    if(ep == null) {
      showError("Invalid show")
    } else {
      createViewModel().setEpisodePackage(ep)
    }
    createViewModel().subtitles.observe(viewLifecycleOwner,subtitlesObserver)
    createViewModel().episodePackage.observe(viewLifecycleOwner,episodeObserver)
    return episodeDetailsViewMvc.rootView
  }

  fun showError(msg:String){
    // The view MVC is released before the error dialog is shown.
    episodeDetailsViewMvc.release()
    dialogService.showErrorDialog(viewLifecycleOwner,msg,false)
  }

  private fun showSubtitleChoices(subtitles:List<SubtitleModel>){
    hideDialog()
    // An empty result gets its own message; otherwise each row shows file name, rating and vote
    // count, and SubtitleSelectAction receives the same list so a chosen index maps back to its
    // model.
    if(subtitles.isEmpty()){
      dialogService.showErrorDialog(viewLifecycleOwner,"No subtitles found for the selected language...Sorry")
    }else{
      dialogService.showSingleChoiceDialog(
        viewLifecycleOwner,
        "Choose a subtitle",
        null,
        subtitles.map {
          "${it.subFileName}\n|rate ${it.subRating} |-| votes ${it.subSumVotes} |"
        },
        SubtitleSelectAction(this,subtitles)
      )
    }
  }

  /**
   * Only proceeds when permission was granted and a subtitle was selected in the view model;
   * otherwise the permission error dialog is shown.
   */
  fun downloadSubtitleFile(canDownload:Boolean){
    //we can write into the file
    if(canDownload && createViewModel().selectedSubtitle!=null) {
       val pd= dialogService.showProgress(viewLifecycleOwner, "Downloading")
      pd.isIndeterminate=false
      pd.max=100
      lifecycleScope.launch {
        withContext(Dispatchers.IO){
          // Runs on the IO dispatcher; progress callbacks hop back to the main thread through a
          // new coroutine, because the dialog may only be touched there.
          var data=createViewModel().downloadSubtitle(createViewModel().selectedSubtitle!!,object : DownloadProgressListener {
            override fun onProgress(current: Long, total: Long) {
               lifecycleScope.launch {
                 withContext(Dispatchers.Main) {
                   try {
                     // Percent is current*100/total, e.g. 512 of 2048 bytes gives 25; a total of 0
                     // throws ArithmeticException, which the catch swallows.
                     pd.progress = (current * 100 / total).toInt()
                   } catch (ex:Exception) {ex.printStackTrace()}
                 }
               }
            }

          })
          // The result is handled on the main thread, where the dialog is closed and the toast or
          // error is shown.
          withContext(Dispatchers.Main) {
            hideDialog()
            if(data.success)
            {
              // Shows the count and the last folder name of the first file's parent path, e.g.
              // parent "/sdcard/Subs/" loses its trailing slash and yields "Subs"; both slash
              // kinds are stripped so either separator works.
              Toast.makeText(context,"${data.data.size} files downloaded to ${data.data.firstOrNull()
                ?.parent
                ?.removeSuffix("/")
                ?.removeSuffix("\\")
                ?.substringAfterLast("/")
                ?.substringAfterLast("\\")}",Toast.LENGTH_LONG).show()
            }else{
              //open dialog
              showError("Error downloading subtitles")
            }
          }
        }
      }
    } else {
      //cannot write
      dialogService.showErrorDialog(
          viewLifecycleOwner,
          "Couldn't get permission to download the subtitle file"
      )
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    Log.d(this::class.java.simpleName,"onRequestPermissionsResult returned ${permissions.getOrNull(0)}, ${grantResults.getOrNull(0)}")
    when(requestCode){
      // Request code 2 is handled here: only the first grant result is checked, and an empty
      // result array counts as denied.
      2->{
        if(grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED){
          Log.d(this::class.java.simpleName,"onRequestPermissionsResult returned granted")
          downloadSubtitleFile(true)
        }else{
          Log.d(this::class.java.simpleName,"onRequestPermissionsResult returned not granted")
          downloadSubtitleFile(false)
        }
      }
    }
  }
}
