/*
 * Display state for one card: the gear plus theme, pay type, selection and retention-tag flags,
 * all off or zero by default.
 */
package gearmodel

import com.torbedor.readnovel.vip.model.PayGear

data class RechargeGearUiData(
    val data: PayGear?,
    val isDark: Boolean = false,
    val payType: Int = 0,
    val isSelected: Boolean = false,
    val showPayDetainment: Boolean = false,
    val showPayDetainmentCountDown: Boolean = false,
    // 挽留倒计时剩余毫秒
    val payDetainmentTime: Long = 0,
)
