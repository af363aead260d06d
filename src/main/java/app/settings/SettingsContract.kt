/*
 * Defines the settings view and the three user actions its listeners receive.
 */
package app.settings

import app.base.BaseView

interface SettingsContract : BaseView<SettingsContract.Listener> {

    interface Listener {
        fun onCheckUpdate()
        fun onChooseDownloadFolder()
        fun onRemoveAdsClick()
    }
}
