package app.showdetails

import android.view.View
import com.renvovan.tvmagnet.models.ShowItemDetails

class ImdbClickListener(val fragment: ShowDetailsFragment2, val details: ShowItemDetails) : View.OnClickListener {
    override fun onClick(view: View) {
        // Uses the details passed at construction, not fragment.showDetails, so a later change to
        // showDetails is not seen here.
        fragment.listeners.forEach { it.onImdbClicked(details.imdb.url) }
    }
}
