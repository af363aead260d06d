/*
 * Wraps one BillingClient that is registered with this object as its purchase listener. Purchase
 * outcomes go through report(), which passes a state for each SKU to the listeners held by
 * ListenerHolder. Each public call goes through whenConnected, which connects on demand.
 * queryPurchases and purchase answer through the listeners, while querySkuDetails returns LiveData
 * that receives the details later.
 */
package app.dialogs

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.base.ListenerHolder
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/**
 * In-app purchases over the Play billing client: tells its listeners which of allSkus() are
 * owned, looks up their details and starts the purchase flow. Without a billing service (no Play
 * Store) every SKU is reported as not purchased and the details come back as null.
 */
class IapService(application: Application) : ListenerHolder<IapService.Listener>(),
    PurchasesUpdatedListener {

    /**
     * Called once for every SKU in allSkus() each time report runs, even when the state has not
     * changed.
     */
    interface Listener {
        fun onPurchaseStateChanged(sku: String, purchased: Boolean)
    }

    companion object {
        /**
         * Only these SKUs are ever reported, so a new product must be added here.
         */
        fun allSkus() = arrayOf("ads_all_permanent")
    }

    /**
     * The billing library requires enablePendingPurchases before build(). Pending purchases can
     * then arrive, but report does not count them as owned.
     */
    private val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    /**
     * Runs action once the client is connected; if it cannot connect, runs unavailable instead.
     * The client answers on the main thread.
     */
    private fun whenConnected(unavailable: () -> Unit, action: () -> Unit) {
        // A ready client skips reconnecting; otherwise each call starts its own connection
        // attempt.
        if (billingClient.isReady) {
            action()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) action() else unavailable()
            }

            // A dropped connection is not retried here; the next call finds isReady false and
            // reconnects.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Without billing, the empty list makes every SKU report as not purchased.
     */
    fun queryPurchases() = whenConnected({ report(emptyList()) }) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchases -> report(purchases) }
    }

    fun querySkuDetails(vararg skus: String): MutableLiveData<Set<SkuDetails>?> {
        val details = MutableLiveData<Set<SkuDetails>?>()
        // Null here means either that billing is unavailable or that the query returned no list.
        whenConnected({ details.postValue(null) }) {
            billingClient.querySkuDetailsAsync(skuParams(*skus)) { _, list -> details.postValue(list?.toSet()) }
        }
        return details
    }

    /**
     * The flow starts only when details for the SKU come back. If none are found, nothing happens
     * and no listener is called.
     */
    fun purchase(activity: Activity, sku: String) = whenConnected({ report(emptyList()) }) {
        billingClient.querySkuDetailsAsync(skuParams(sku)) { _, list ->
            list?.firstOrNull()?.let {
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(it).build())
            }
        }
    }

    /**
     * Cancelled or failed flows are ignored, so listeners keep the last state reported.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) report(purchases)
    }

    private fun skuParams(vararg skus: String) = SkuDetailsParams.newBuilder()
        .setSkusList(skus.toList())
        .setType(BillingClient.SkuType.INAPP)
        .build()

    /**
     * Tells the listeners, for every SKU, whether a completed purchase holds it. Completed
     * purchases not yet acknowledged are acknowledged, or Play would refund them.
     */
    private fun report(purchases: List<Purchase>) {
        // Pending purchases are dropped here, so a SKU bought but not yet paid reports false.
        val owned = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        owned.filter { !it.isAcknowledged }.forEach {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
            ) {}
        }
        // Example: one purchased Purchase with skus ["ads_all_permanent"] makes that SKU report
        // true, while an empty list makes it report false.
        val ownedSkus = owned.flatMap { it.skus }
        for (sku in allSkus()) {
            listeners.forEach { it.onPurchaseStateChanged(sku, sku in ownedSkus) }
        }
    }
}
