/*
 * Passes a chosen mark state straight to the application repository, adding no state or checks of
 * its own.
 */
package app.ui.favourite

import androidx.lifecycle.ViewModel
import com.renvovan.tvmagnet.models.AppRepository
import com.renvovan.tvmagnet.models.entities.MarkState

class FavouriteMarkViewModel(
		/**
		 * the repository of the application
		 */
		private val appRepository: AppRepository
): ViewModel() {

		/**
		 * set mark state
		 */
		internal fun setMarkState(markState: MarkState) {
			appRepository.observeMarkState(markState)
		}
}
