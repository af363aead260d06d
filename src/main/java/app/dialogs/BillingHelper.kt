/*
 * Exposes an IapService's listener registration by delegation and forwards purchase queries to it.
 */
package app.dialogs

import android.util.Log
import app.base.ListenerRegistry

class BillingHelper(var iapService: IapService) : ListenerRegistry<IapService.Listener> by iapService {

    fun queryPurchasedItems() {
        Log.d("BillingHelper", "queryPurchasedItems")
        iapService.queryPurchases()
    }
}
