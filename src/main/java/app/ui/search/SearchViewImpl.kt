/*
 * Search screen view that inflates fragment_search as its root view without attaching it to the
 * parent.
 */
package app.ui.search

import android.view.LayoutInflater
import android.view.ViewGroup
import app.fragments.BaseFragment
import com.renvovan.tvmagnet.R

class SearchViewImpl(inflater: LayoutInflater, parent: ViewGroup?) : BaseFragment<Any>(), SearchView {
    init {
        rootView = inflater.inflate(R.layout.fragment_search, parent, false)
    }
}
