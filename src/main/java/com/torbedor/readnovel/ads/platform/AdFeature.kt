/*
 * Enumerates the four ad formats as plain constants carrying no extra data.
 */
package com.torbedor.readnovel.ads.platform

enum class AdFeature {
    /**
     * 横幅
     */
    BANNER,

    /**
     * 激励
     */
    REWARDED,

    /**
     * 原生
     */
    NATIVE,

    /**
     * 插屏
     */
    INTERSTITIAL,

}
