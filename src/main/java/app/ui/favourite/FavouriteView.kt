package app.ui.favourite

import app.base.BaseView
import com.renvovan.tvmagnet.models.entities.MarkState

interface FavouriteView: BaseView<FavouriteView.MarkStateListener> {

    /**
     * Implemented by whatever reacts to a section being chosen in the favourites view.
     */
    interface MarkStateListener {

        /**
         * on mark state changed
         * @param state the state of the mark state what has been chosen
         */
        fun onMarkStateChanged(state: MarkState)
    }
}
