/*
 * In-memory holder of one Account that onSignIn replaces; passing Account() resets it.
 */
package com.torbedor.readnovel.common.account

data class Account(val uid: String = "", val nick: String = "", val avatar: String = "")

/**
 * 当前账号；登录由外部的登录服务完成后交给这里，此前无人登录
 */
object AccountManager {
    private var current = Account()

    fun account() = current

    /**
     * Checks the passed account, not the current one. An empty uid, as in the default Account(),
     * means signed out.
     */
    fun isLogin(account: Account) = account.uid.isNotEmpty()

    fun onSignIn(account: Account) {
        current = account
    }
}
