/*
 * Fixed spacing steps; each constant's name ends in the dp value stored in space.
 */
package com.sellarel.android.driver.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class LSSpacing (val space : Dp){
    NONE(0.dp),
    TINY_1(1.dp),
    TINY_2(2.dp),
    TINY_3(3.dp),
    TINY_4(4.dp),
    TINY_8(8.dp),
    SMALL_12(12.dp),
    SMALL_16(16.dp),
    SMALL_18(18.dp),
    MEDIUM_24(24.dp),
    LARGE_48(48.dp),
    LARGE_50(50.dp)
}
