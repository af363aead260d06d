/*
 * Application class that builds the Dagger component to fill its injected fields, then at startup
 * initializes the networking library and asks billing for existing purchases.
 */
package com.renvovan.tvmagnet

import android.content.Context
import androidx.multidex.MultiDex
import com.androidnetworking.AndroidNetworking
import app.di.application.DaggerAppComponent
import app.dialogs.BillingHelper
import com.renvovan.tvmagnet.models.AppRepository
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import javax.inject.Inject

class TvMagnetApplication : DaggerApplication() {
    @Inject
    lateinit var repository: AppRepository
    @Inject
    lateinit var billingHelper: BillingHelper

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before classes from secondary dex files load.
        MultiDex.install(this)
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.factory().create(this)
    }

    override fun onCreate() {
        super.onCreate()
        AndroidNetworking.initialize(applicationContext)
        // billingHelper is set only because super.onCreate() injects first.
        billingHelper.queryPurchasedItems()
    }
}
