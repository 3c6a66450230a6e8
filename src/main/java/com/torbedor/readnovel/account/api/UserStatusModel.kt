/*
 * Holds a user's account status as it arrives from JSON, mapping snake_case keys to properties
 * through Gson's SerializedName. Parcelize generates the Parcelable code, so instances can be
 * passed between Android components.
 */
package com.torbedor.readnovel.account.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserStatusModel(
    @SerializedName("userId")
    val userId: String,

    /**
     * 时区
     */
    @SerializedName("time_zone")
    val timeZone: String,

    /**
     * 注册时间
     */
    @SerializedName("register_time")
    val registerTime: String,

    /**
     * 充值时间
     */
    @SerializedName("recharge_time")
    val rechargeTime: String,

    /**
     * 订阅时间
     */
    @SerializedName("subscription_time")
    val subscriptionTime: String,

    /**
     * 权益权限
     */
    @SerializedName("access_permission")
    val accessPermission: Int,
) : Parcelable
