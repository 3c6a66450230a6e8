/*
 * Shows the logged-in account's nickname, avatar and VIP badge, or a login prompt and the default
 * avatar, above a description line. The layout is inflated into this view once, and bindView fills
 * it in and can be called again to refresh it.
 */
package com.torbedor.readnovel.vip.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import commonres.ColorRes
import commonres.StringRes
import com.torbedor.readnovel.common.account.AccountManager
import imageres.DrawableRes
import vipbinding.VipUserViewBinding
import imageloader.loadImage

class VipUserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0

) : ConstraintLayout(context, attrs, defStyle, defStyleRes) {

    private val viewBinding = VipUserViewBinding.inflate(LayoutInflater.from(context), this)

    fun bindView(highlightDesc: Boolean, desc: String) {
        viewBinding.desc.text = desc
        // Both branches set the badge, nick and avatar, so a rebind after a login change leaves
        // nothing stale.
        if (AccountManager.isLogin(AccountManager.account())) {
            viewBinding.nick.text = AccountManager.account().nick
            viewBinding.vipBadge.isVisible = true
            loadImage(viewBinding.ivWidgetVipUserViewAvatar, AccountManager.account().avatar) {
                placeholder(DrawableRes.defaultAvatar)
            }
        } else {
            // isInvisible hides the badge but keeps its space, so the layout does not shift
            // between states.
            viewBinding.vipBadge.isInvisible = true
            viewBinding.nick.text = viewBinding.root.context?.getText(StringRes.loginPrompt)
            viewBinding.ivWidgetVipUserViewAvatar.setImageResource(DrawableRes.defaultAvatar)
        }
        // The color is set on every call because a rebound view may still hold the other color.
        if (highlightDesc) {
            viewBinding.desc.setTextColor(context.getColor(ColorRes.highlightText))
        } else {
            viewBinding.desc.setTextColor(context.getColor(ColorRes.secondaryText))
        }
    }

}
