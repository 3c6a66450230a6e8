/*
 * Opens links as a custom tab from the most recently resumed activity. It tracks that activity
 * through lifecycle callbacks registered on the application. setup must run first, as App.onCreate
 * does; until then instOrNull returns null.
 */
package browser

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent

/**
 * 跟随最上层的Activity，在Custom Tab中打开链接
 */
class CustomTabHelper private constructor() : Application.ActivityLifecycleCallbacks {
    /**
     * Set on each resume. Cleared only if the destroyed activity is still the stored one, so
     * destroying an older activity doesn't drop a newer one.
     */
    private var topActivity: Activity? = null

    fun openUrlByTopActivity(url: String) {
        // Does nothing when no activity has resumed yet or the stored one was destroyed.
        topActivity?.let { CustomTabsIntent.Builder().build().launchUrl(it, Uri.parse(url)) }
    }

    override fun onActivityResumed(activity: Activity) {
        topActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (topActivity == activity) topActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private var instance: CustomTabHelper? = null

        fun setup(app: Application) {
            // Registering on the application lets the helper see every activity's resume and
            // destroy.
            instance = CustomTabHelper().also { app.registerActivityLifecycleCallbacks(it) }
        }

        fun instOrNull() = instance
    }
}
