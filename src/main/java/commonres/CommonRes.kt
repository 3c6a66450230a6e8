/*
 * Short names for the highlight and secondary text colors and the login prompt string.
 */
package commonres

import com.torbedor.readnovel.R

object ColorRes {
    val highlightText = R.color.highlight_text
    val secondaryText = R.color.secondary_text
}

object StringRes {
    val loginPrompt = R.string.login_prompt
}
