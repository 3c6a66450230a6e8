/*
 * Light and dark variants of the shine drawable.
 */
package vipres

import com.torbedor.readnovel.R

object DrawableRes {
    val shine = R.drawable.shine
    val shineDark = R.drawable.shine_dark
}
