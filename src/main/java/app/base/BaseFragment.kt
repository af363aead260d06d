/*
 * Gives Dagger-injected fragments a view model that is created again on every attach. It also runs
 * the setupViews hook on every resume, so view setup repeats each time the fragment returns to the
 * foreground.
 */
package app.base

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.android.support.DaggerFragment

abstract class BaseFragment<T : ViewModel> : DaggerFragment() {
    var viewModel: T? = null
    abstract fun createViewModel(): T
    open fun setupViews() {}

    override fun onResume() {
        super.onResume()
        setupViews()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        viewModel = createViewModel()
    }
}
