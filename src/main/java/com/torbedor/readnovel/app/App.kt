/*
 * At startup, registers the activity tracker used for custom tabs and the WebActivity-based H5
 * opener, before any screen runs.
 */
package com.torbedor.readnovel.app

import android.app.Application
import browser.CustomTabHelper
import com.torbedor.eva.web.api.IWebProvider

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        CustomTabHelper.setup(this)
        IWebProvider.register(WebActivity.Provider(this))
    }
}
