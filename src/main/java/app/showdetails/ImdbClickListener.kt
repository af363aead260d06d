package app.showdetails

import android.view.View
import com.renvovan.tvmagnet.models.ShowItemDetails

class ImdbClickListener(val showDetailsView: ShowDetailsViewImpl, val details: ShowItemDetails) : View.OnClickListener {
    override fun onClick(view: View) {
        // Uses the details passed at construction, not showDetailsView.showDetails, so a later change to
        // showDetails is not seen here.
        showDetailsView.listeners.forEach { it.onImdbClicked(details.imdb.url) }
    }
}
