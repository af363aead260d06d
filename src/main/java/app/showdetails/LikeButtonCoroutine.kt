/*
 * Marks the show on the fragment with the MarkState for the given integer, then emits true into
 * liked.
 */
package app.showdetails

import androidx.lifecycle.LiveDataScope
import com.renvovan.tvmagnet.models.entities.MarkState
import com.renvovan.tvmagnet.ui.showDetails.ShowDetailsFragment

suspend fun likeButtonCoroutine(fragment: ShowDetailsFragment, liked: LiveDataScope<Boolean>, state: Int) {
    fragment.markShow(MarkState.fromValue(state))
    liked.emit(true)
}
