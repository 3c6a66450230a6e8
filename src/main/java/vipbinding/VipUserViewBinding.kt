/*
 * Finds the VIP header's avatar, nick, badge and description after inflating its layout into
 * parent, which becomes root.
 */
package vipbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.readnovel.R

class VipUserViewBinding private constructor(val root: ViewGroup) {
    val ivWidgetVipUserViewAvatar: ImageView = root.findViewById(R.id.ivWidgetVipUserViewAvatar)
    val nick: TextView = root.findViewById(R.id.nick)
    val vipBadge: ImageView = root.findViewById(R.id.vipBadge)
    val desc: TextView = root.findViewById(R.id.desc)

    companion object {
        // Attaches to parent, so call it once per parent; a missing id throws when the binding is
        // created.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            VipUserViewBinding(parent.also { inflater.inflate(R.layout.vip_user_view, it) })
    }
}
