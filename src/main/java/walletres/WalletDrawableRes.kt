/*
 * Gear background and recommend cover drawables; each recommend drawable has a dark twin, and the
 * plain background comes only in dark.
 */
package walletres

import com.torbedor.readnovel.R

object WalletDrawableRes {
    val gearBgDark = R.drawable.gear_bg_dark
    val gearBgRecommend = R.drawable.gear_bg_recommend
    val gearBgRecommendDark = R.drawable.gear_bg_recommend_dark
    val coverRecommend = R.drawable.cover_recommend
    val coverRecommendDark = R.drawable.cover_recommend_dark
}
