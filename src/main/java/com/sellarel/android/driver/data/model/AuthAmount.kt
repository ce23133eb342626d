/*
 * Holds an amount as text; @Keep stops code shrinking from removing or renaming it.
 */
package com.sellarel.android.driver.data.model

import androidx.annotation.Keep

@Keep
data class AuthAmount(
	val amount: String
)
