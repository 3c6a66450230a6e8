/*
 * Binds VipUserView signed in and signed out, then checks the nick, badge visibility, avatar
 * placeholder and description color for each. It uses the global AccountManager, which is reset
 * after every test.
 */
package com.torbedor.readnovel.vip.widget

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torbedor.readnovel.R
import com.torbedor.readnovel.common.account.Account
import com.torbedor.readnovel.common.account.AccountManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VipUserViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Set as the activity's content, so findViewById below reaches its children.
     */
    private val view = VipUserView(activity).also { activity.setContentView(it) }
    private val nick = view.findViewById<TextView>(R.id.nick)
    private val desc = view.findViewById<TextView>(R.id.desc)
    private val badge = view.findViewById<View>(R.id.vipBadge)
    private val avatar = view.findViewById<ImageView>(R.id.ivWidgetVipUserViewAvatar)

    /**
     * AccountManager is a process-wide object, so each test resets it to the empty Account to keep
     * the other tests signed out.
     */
    @After
    fun signOut() = AccountManager.onSignIn(Account())

    @Test
    fun signedInShowsNickBadgeAndLoadsAvatar() {
        // Signed in before binding, so the bind sees this account.
        AccountManager.onSignIn(Account("u1", "Lily", "http://127.0.0.1:1/avatar.png"))
        view.bindView(true, "VIP until May")
        assertEquals("Lily", nick.text.toString())
        assertEquals(View.VISIBLE, badge.visibility)
        // The image loader shows the placeholder while it loads the avatar
        assertEquals(R.drawable.default_avatar, shadowOf(avatar.drawable).createdFromResId)
        assertEquals("VIP until May", desc.text.toString())
        // The description shows in the highlight color here and in the secondary color in the
        // signed-out test.
        assertEquals(activity.getColor(R.color.highlight_text), desc.currentTextColor)
    }

    @Test
    fun signedOutShowsLoginPromptAndKeepsBadgeSpace() {
        view.bindView(false, "Join VIP")
        assertEquals(activity.getString(R.string.login_prompt), nick.text.toString())
        // INVISIBLE rather than GONE, so the badge keeps its space and the layout doesn't shift.
        assertEquals(View.INVISIBLE, badge.visibility)
        // Signed out, the avatar stays on the default drawable.
        assertEquals(R.drawable.default_avatar, shadowOf(avatar.drawable).createdFromResId)
        assertEquals(activity.getColor(R.color.secondary_text), desc.currentTextColor)
    }
}
