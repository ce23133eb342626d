/*
 * Works out a two-letter country code and stores it in the shared companion field countryCode,
 * which callers read after requestCountryCode returns. The SIM country is tried first, then the
 * network country unless the phone is CDMA, and the first configured locale's country when both
 * give nothing.
 */
package com.sellarel.android.driver.utils.country

import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.os.ConfigurationCompat
import java.util.Locale
import javax.inject.Inject

class CountryCode @Inject constructor() : ICountryCode {

    override fun requestCountryCode(ctx: Context?) {
        getCountryCode(ctx)
    }

    private fun getCountryCode(ctx: Context?) {
        run {
            try {
                // With a null ctx this cast throws and the catch logs it. The locale fallback then
                // also yields null, so countryCode ends up null.
                val tel = ctx?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                var checkISO: String = tel.simCountryIso
                // A SIM country such as "gb" becomes "GB". Locale.US keeps the uppercasing free of
                // locale-specific case rules.
                if (checkISO.length == 2) {
                    return@run checkISO.uppercase(Locale.US)
                }
                else if (tel.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                    checkISO = tel.networkCountryIso

                    if (checkISO.length == 2) {
                        return@run checkISO.uppercase(Locale.US)
                    } else return@run ""
                } else return@run "" // CDMA PHONE TYPE: NETWORK COUNTRY IS NOT USED
            } catch (e: Exception) {
                debug(e.localizedMessage)
            }
            return@run "" // RETURN EMPTY STRING
        }.also {
            if (!it.isNullOrEmpty()) setCode(it)
            else setCode(ctx?.resources?.configuration?.let { configuration ->
                ConfigurationCompat.getLocales(configuration).get(0)?.country
            })
        }
    }

    private fun debug(message: String?) {
        message?.let {
            Log.w(TAG, it)
        }
    }

    companion object {

        private const val TAG = "javaClass"
        /**
         * Starts as the empty string. Each request overwrites it, possibly with null or an empty
         * locale country.
         */
        var countryCode: String? = ""

        private fun setCode(code: String?) {

            countryCode = code
        }
    }
}
