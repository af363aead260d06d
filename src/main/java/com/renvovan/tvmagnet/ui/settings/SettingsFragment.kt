/*
 * Runs a settings screen covering the download folder, an update-check button and in-app purchase
 * items. onAttach takes the host activity as the Retryable behind update checks and the
 * Refreshable behind ad removal. onCreateView builds the view, starts the SKU detail query for all
 * SKUs into the view model and subscribes four observers to its LiveData. createViewModel returns
 * the same fragment-scoped instance on each of those calls. Choosing a folder first checks storage
 * permission, either directly or through onRequestPermissionsResult. It then opens a picker whose
 * result is posted to downloadsDirectory and rendered by downloadPathObserver.
 */
package com.renvovan.tvmagnet.ui.settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.base.BaseFragment
import app.base.Refreshable
import app.base.Retryable
import app.dialogs.BillingHelper
import app.dialogs.DialogManager
import app.dialogs.IapService
import app.dialogs.MvcFactory
import app.dialogs.ViewModelFactory
import app.settings.DialogCallback
import app.settings.SettingsContract
import app.settings.SettingsView
import app.settings.SettingsViewModel
import com.renvovan.tvmagnet.R
import com.android.billingclient.api.SkuDetails
import java.util.UUID
import javax.inject.Inject

class SettingsFragment : BaseFragment<SettingsViewModel>(), SettingsContract.Listener {
    lateinit var settingsViewMvc: SettingsView

    @Inject
    lateinit var factory: ViewModelFactory

    @Inject
    lateinit var mvcFactory: MvcFactory
    @Inject
    lateinit var dialogService: DialogManager
    @Inject
    lateinit var billingHelper: BillingHelper

    /**
     * Set in onAttach and cleared in onDetach; the safe calls in the click handlers do nothing
     * once the fragment is detached.
     */
    private var updater: Retryable? = null
    private var purchaser: Refreshable? = null


    /**
     * Keeps the last max_download_directory_chars characters, then the part after the last slash
     * or backslash. With a limit of 10, /sdcard/Movies/shows becomes vies/shows and then shows; a
     * tail without separators is shown whole. A null path means the folder could not be set.
     */
    private val downloadPathObserver = Observer<String?> { path: String? ->
        if (path != null){
            settingsViewMvc.downloadsFolderText.text =
                    path.takeLast(
                            settingsViewMvc.context.resources.getInteger(R.integer.max_download_directory_chars)
                    ).substringAfterLast("/").substringAfterLast("\\")
        } else {
            dialogService.showErrorDialog(viewLifecycleOwner, "Couldn't set download location")
        }
    }

    fun refreshUi(){

    }

    /**
     * One flag drives visibility, enabled and activated together, so a hidden button is also
     * disabled; null leaves the button unchanged.
     */
    private val visibilityObserver = Observer<Boolean> { visible: Boolean? ->
        if (visible != null){
            settingsViewMvc.checkUpdate.visibility = if (visible) View.VISIBLE else View.GONE
            settingsViewMvc.checkUpdate.isEnabled = visible
            settingsViewMvc.checkUpdate.isActivated = visible
        }
    }

    /**
     * A null map is ignored, leaving the view's last purchase states in place.
     */
    private val skuStatesObserver = Observer<Map<String, Boolean>> { map: Map<String, Boolean>? ->
        if (map != null){
            settingsViewMvc.onPurchasesChanged(map)
        }
    }


    private var subscriptionsObserver = Observer<Set<SkuDetails>?> { map: Set<SkuDetails>? ->
        if (map != null){
            settingsViewMvc.onItemsChanged(map)
        }
    }


    override fun onStart(){
        super.onStart()
        settingsViewMvc.addListener(this)
    }

    override fun onStop(){
        super.onStop()
        settingsViewMvc.removeListener(this)
    }

    override fun onCheckUpdate() {
        updater?.retry()
    }

    override fun onChooseDownloadFolder() {
        // requireActivity throws if the fragment is not attached. Without the permission, a
        // confirm dialog is shown instead of the picker.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            dialogService.showConfirmDialog(viewLifecycleOwner, "We need a permission to access storage", callback = DialogCallback(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
        else
        {
            showFolderPicker(true)
        }
    }

    override fun onRemoveAdsClick() {
        purchaser?.refresh()
    }

    override fun onDetach() {
        super.onDetach()
        updater = null
        purchaser = null
    }

    override fun createViewModel(): SettingsViewModel {
        viewModel = ViewModelProviders.of(this, factory).get(SettingsViewModel::class.java)
        return viewModel!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        settingsViewMvc = mvcFactory.create(SettingsContract::class, layoutInflater, container) as SettingsView

        createViewModel().downloadsDirectory.observe(viewLifecycleOwner, downloadPathObserver)
        createViewModel().updateAllowed.observe(viewLifecycleOwner, visibilityObserver)

        createViewModel().purchases.observe(viewLifecycleOwner, skuStatesObserver)
        // The query result is handed to the view model before queryItems is observed, and it is
        // requested again each time the view is created.
        createViewModel().setQueryItems(billingHelper.iapService.querySkuDetails(*IapService.allSkus()))

        createViewModel().queryItems.observe(viewLifecycleOwner, subscriptionsObserver)

        return settingsViewMvc.rootView
    }

    fun showFolderPicker(permissionGranted: Boolean)
    {
        if (!permissionGranted)
        {
            dialogService.showErrorDialog(viewLifecycleOwner, "Couldn't get permission to open a dialog")
        }
        else
        {
            // The callback posts only folders that exist and are directories; anything else is
            // dropped without feedback. A fresh random UUID string is passed on each call.
            dialogService.showFilePicker(viewLifecycleOwner, "Choose where to download files", { _, folder ->
                if (folder.exists() && folder.isDirectory) {
                    // postValue delivers the value later on the main thread, where
                    // downloadPathObserver updates the folder label.
                    createViewModel().downloadsDirectory.postValue(folder.path)
                }
            }, UUID.randomUUID().toString())
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement both Retryable and Refreshable, or attaching fails.
        if (activity is Retryable && activity is Refreshable)
        {
            updater = activity as Retryable
            purchaser = activity as Refreshable
        }
        else {
            throw IllegalStateException("The fragment didn't get attached to an Updater activity")
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>,
            grantResults: IntArray
    ) {
        // getOrNull keeps this log from failing on the empty arrays of a cancelled request.
        Log.d("SettingsFragment", "onRequestPermissionsResult returned " + permissions.getOrNull(0) + ", " + grantResults.getOrNull(0))
        // Only request code 7 is handled; other codes return with no action.
        when (requestCode) {
            7 -> {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    Log.d("SettingsFragment", "onRequestPermissionsResult returned granted")
                    showFolderPicker(true)

                } else {
                    Log.d("SettingsFragment", "onRequestPermissionsResult returned not granted")
                    // A cancelled or denied request leads to the permission error dialog rather
                    // than the picker.
                    showFolderPicker(false)
                }
                return
            }
        }
    }
}
