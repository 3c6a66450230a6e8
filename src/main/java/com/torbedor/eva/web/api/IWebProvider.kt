/*
 * register keeps only the latest provider, and insOrNull returns null until one is registered.
 */
package com.torbedor.eva.web.api

/**
 * 打开H5页面；应用启动时注册实现
 */
interface IWebProvider {
    fun startToH5(url: String, title: String, showTitle: Boolean)

    companion object {
        private var instance: IWebProvider? = null

        fun register(provider: IWebProvider) {
            instance = provider
        }

        fun insOrNull() = instance
    }
}
