package app.showdetails

import androidx.lifecycle.LiveDataScope
import com.renvovan.tvmagnet.models.entities.MarkState

/**
 * Emits true only after markShow returns. If markShow throws, nothing is emitted.
 */
suspend fun likeButtonCoroutine(fragment: ShowDetailsFragment, liked: LiveDataScope<Boolean>, state: Int) {
    fragment.markShow(MarkState.of(state))
    liked.emit(true)
}
