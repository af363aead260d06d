/*
 * Builds the settings screen from the fragment_settings layout and passes each button click on to
 * every registered listener. Views are looked up lazily through the root view, which the init
 * block sets before anything touches them. Billing data comes in through two calls: onItemsChanged
 * puts the price into the remove-ads label, and onPurchasesChanged hides that button once the
 * permanent purchase is owned.
 */
package app.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import app.fragments.BaseFragment
import com.renvovan.tvmagnet.R
import com.android.billingclient.api.SkuDetails

class SettingsView(inflater: LayoutInflater, parent: ViewGroup?) : BaseFragment<SettingsContract.Listener>(),
    SettingsContract {
    private val root: ScrollView by lazy {
        findViewById<ScrollView>(R.id.settings_root)
    }
    val downloadsFolderText: TextView by lazy {
        findViewById<TextView>(R.id.settings_downloads_dir)
    }
    private val chooseDownloadFolder: Button by lazy {
        findViewById<Button>(R.id.settings_choose_download_folder)
    }
    val checkUpdate: Button by lazy {
        findViewById<Button>(R.id.settings_check_update)
    }
    val removeAds: Button by lazy {
        findViewById<Button>(R.id.settings_remove_ads)
    }

    init {
        // Must run before the click listeners are set, because each lazy view lookup reads the
        // root view on first access.
        rootView = inflater.inflate(R.layout.fragment_settings, parent, false)
        chooseDownloadFolder.setOnClickListener {
            listeners.forEach {
                    listener -> listener.onChooseDownloadFolder()
            }
        }
        removeAds.setOnClickListener {
            listeners.forEach {
                    listener -> listener.onRemoveAdsClick()
            }
        }
        checkUpdate.setOnClickListener {
            listeners.forEach {
                    listener -> listener.onCheckUpdate()
            }
        }
    }

    /**
     * Resolves ids against the inflated root, so it only works once init has set rootView.
     */
    private fun <T : View> findViewById(id: Int): T {
        return getRootView().findViewById(id)
    }

    /**
     * Only the "ads_all_permanent" entry is used: its price is put into the label as
     * "Remove ads for <price> only!". Other items are ignored.
     */
    fun onItemsChanged(items : Set<SkuDetails>) {
        items.forEach { skuDetails ->
            when (skuDetails.sku) {
                "ads_all_permanent" -> {
                    removeAds.setText(
                        "Remove ads for ".plus(skuDetails.price).plus(" only!")
                    )
                }
            }
        }
    }

    fun onPurchasesChanged(purchases : Map<String, Boolean>) {
        purchases.forEach {entry ->
            when (entry.key) {
                "ads_all_permanent" -> {
                    // A false entry, or no entry for this key, leaves the button as it is; nothing
                    // here makes it visible again.
                    if (entry.value) {
                        removeAds.visibility = View.GONE
                    }
                }
            }
        }
    }

}
