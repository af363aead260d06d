/*
 * Exposes the repository's home-page stream directly; refresh only asks the repository to reload,
 * and results arrive through homePage rather than a return value.
 */
package app.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.browse2.ApiResult
import com.renvovan.tvmagnet.models.AppRepository
import com.renvovan.tvmagnet.models.HomePage

class HomeViewModel(private val appRepository: AppRepository) : ViewModel() {
    val homePage: LiveData<ApiResult<HomePage>> = appRepository.homePage

    fun refresh() {
        appRepository.loadHomePage()
    }

}
