/*
 * Declares the single call that starts country-code detection and returns nothing.
 */
package com.sellarel.android.driver.utils.country

import android.content.Context

interface ICountryCode {
    fun requestCountryCode(ctx: Context?)
}
