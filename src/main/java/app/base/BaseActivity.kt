/*
 * Gives Dagger-injected activities a base that installs a crash handler, creates the view model in
 * onCreate and keeps a set of content listeners that screens add and remove. The click, copy and
 * mark-state callbacks default to doing nothing, while onUrlLoaded, onTorrentClicked and
 * onLinkSelected are left for subclasses to implement.
 */
package app.base

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.dialogs.CrashHandler
import com.renvovan.tvmagnet.models.BrowseItem
import com.renvovan.tvmagnet.models.EpisodePackage
import com.renvovan.tvmagnet.models.entities.MarkState
import dagger.android.support.DaggerAppCompatActivity

abstract class BaseActivity<T: ViewModel>: DaggerAppCompatActivity(),
    ContentView {

    var viewModel : T? = null
    abstract fun createViewModel() : T

    val listeners = mutableSetOf<ContentListener>()

    override fun onUrlCopied(url: String) {
    }

    override fun onEpisodeClicked(episode: EpisodePackage) {
    }

    override fun onShowClicked(show: BrowseItem) {
    }

    override fun onMarkStateChanged(markState: MarkState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate, so exceptions thrown later in creation go to the
        // handler, which is given this activity and its concrete class.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this, javaClass))
        super.onCreate(savedInstanceState)
        // An already assigned view model is kept, so createViewModel runs only while the field is
        // null.
        viewModel = viewModel ?: createViewModel()
    }

    override fun removeListener(listener: ContentListener) {
        listeners.remove(listener)
    }

    override fun addListener(listener: ContentListener) {
        listeners.add(listener)
    }
}
