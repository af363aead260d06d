/*
 * Shows a screen whose text view mirrors the text LiveData of a NotificationsViewModel.
 * onCreateView builds the view through the injected factory, finds the text view in its root and
 * attaches a TextObserver tied to the view lifecycle.
 */
package com.renvovan.tvmagnet.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import app.base.BaseFragment
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.ui.search.NotificationsViewModel
import app.ui.search.SearchView
import com.renvovan.tvmagnet.R
import javax.inject.Inject

class SearchFragment : BaseFragment<NotificationsViewModel>() {
    lateinit var searchViewMvc: SearchView

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var mvcFactory: MvcFactory

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        searchViewMvc = mvcFactory.create(SearchView::class, layoutInflater, container)
        val root = searchViewMvc.rootView
        // The layout must contain text_notifications; the non-null type makes a missing view fail
        // here.
        val textView: TextView = root.findViewById(R.id.text_notifications)
        createViewModel().text.observe(viewLifecycleOwner, TextObserver(textView))
        return root
    }

    override fun createViewModel(): NotificationsViewModel {
        // Repeated calls return the same fragment-scoped instance from ViewModelProviders.
        viewModel = ViewModelProviders.of(this, factory).get(NotificationsViewModel::class.java)
        return viewModel!!
    }
}
