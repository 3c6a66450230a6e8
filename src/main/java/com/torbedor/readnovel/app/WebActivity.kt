/*
 * Shows a URL in a full-screen WebView. Provider implements IWebProvider and starts this activity
 * from any Context, passing the url, the title and whether to show the title as extras.
 */
package com.torbedor.readnovel.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.torbedor.eva.web.api.IWebProvider

/**
 * 应用内H5页面
 */
class WebActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is applied only when show_title is true; otherwise the activity keeps its
        // default title.
        if (intent.getBooleanExtra(EXTRA_SHOW_TITLE, false)) {
            title = intent.getStringExtra(EXTRA_TITLE)
        }
        // A missing url extra loads an empty string.
        setContentView(WebView(this).apply { loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty()) })
    }

    class Provider(private val context: Context) : IWebProvider {
        override fun startToH5(url: String, title: String, showTitle: Boolean) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context can be the Application, as it
            // is when App registers this provider.
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
                    .putExtra(EXTRA_SHOW_TITLE, showTitle)
            )
        }
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        const val EXTRA_SHOW_TITLE = "show_title"
    }
}
