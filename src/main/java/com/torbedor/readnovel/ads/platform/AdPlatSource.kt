/*
 * Enumerates ad platform sources, of which only one constant is declared.
 */
package com.torbedor.readnovel.ads.platform

enum class AdPlatSource {
    Max,
}
