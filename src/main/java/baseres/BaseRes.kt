/*
 * Gives short names to generated resource ids for text colors, the price highlight color, the
 * bonus label string and the gear background, so callers don't use R directly.
 */
package baseres

import com.torbedor.readnovel.R

object ColorRes {
    val textPrimary = R.color.text_primary
    val textSecondary = R.color.text_secondary
    val textPrimaryDark = R.color.text_primary_dark
    val textSecondaryDark = R.color.text_secondary_dark
    val priceHighlight = R.color.price_highlight
}

object StringRes {
    val bonusLabel = R.string.bonus_label
}

object CommonDrawableRes {
    val gearBackground = R.drawable.gear_background
}
