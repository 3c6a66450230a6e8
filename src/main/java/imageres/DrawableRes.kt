/*
 * Short name for the default avatar drawable, which VipUserView shows while loading or when signed
 * out.
 */
package imageres

import com.torbedor.readnovel.R

object DrawableRes {
    val defaultAvatar = R.drawable.default_avatar
}
