/*
 * Answers, one permission or setting at a time, whether the app currently holds it, through
 * stateless companion functions that take a possibly null Context. Most functions start from a
 * null result and return true only when the system reports PERMISSION_GRANTED, so a null Context
 * yields false. The SDK version decides which permissions are consulted. PermissionType lists
 * kinds of grant, including DISPLAY_OVER_APPS, which no function here checks.
 */
package com.sellarel.android.driver.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.core.content.ContextCompat

class PermissionChecker {
    companion object{
        /**
         * The safe cast means a missing PowerManager also gives false instead of throwing.
         */
        fun isAppWhitelistedFromBatteryOptimization(requireContext: Context?): Boolean {
            val packageName = requireContext?.packageName ?: return false
            val pm = requireContext?.getSystemService(Context.POWER_SERVICE) as? PowerManager
            return pm != null && pm.isIgnoringBatteryOptimizations(packageName)
        }
        /**
         * POST_NOTIFICATIONS is only queried on API 33 and up; whenever it is not queried, the
         * null result makes the function return false.
         */
        fun checkNotificationPermission(requireContext: Context?) : Boolean{
            var result: Int? = null
            if (requireContext != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result = ContextCompat.checkSelfPermission(requireContext, Manifest.permission.POST_NOTIFICATIONS)
                }
            }

            return result != null && result == PackageManager.PERMISSION_GRANTED
        }

        /**
         * On API 29 and up only the background result decides, so fine and coarse grants alone
         * give false; below 29, both fine and coarse must be granted.
         */
        fun checkLocPermission(requireContext: Context?): Boolean {
            var resultCoarse: Int? = null
            var resultFine: Int? = null
            var resultBackground: Int? = null
            if (requireContext != null){
                resultFine = ContextCompat.checkSelfPermission(
                    requireContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                resultCoarse = ContextCompat.checkSelfPermission(
                    requireContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resultBackground = ContextCompat.checkSelfPermission(
                        requireContext,
                        Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    )
                }
            }

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resultBackground != null && resultBackground == PackageManager.PERMISSION_GRANTED
            }else{
                resultFine != null && resultFine == PackageManager.PERMISSION_GRANTED && resultCoarse != null && resultCoarse == PackageManager.PERMISSION_GRANTED
            }

        }

        /**
         * CALL_PHONE alone decides the result.
         */
        fun checkPhoneCallPermission(requireContext: Context?): Boolean{
            var result: Int? = null
            if (requireContext != null){
                result = ContextCompat.checkSelfPermission(
                    requireContext,
                    Manifest.permission.CALL_PHONE
                )
            }
            return result != null && result == PackageManager.PERMISSION_GRANTED
        }

        /**
         * On API 26 and up, both READ_PHONE_STATE and READ_PHONE_NUMBERS must be granted; below
         * that, READ_PHONE_STATE alone decides.
         */
        fun checkReadPhoneStatePermission(requireContext: Context?): Boolean{
            var resultCall: Int? = null
            var resultNumber: Int? = null
            if (requireContext != null){
                resultCall = ContextCompat.checkSelfPermission(
                    requireContext,
                    Manifest.permission.READ_PHONE_STATE
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    resultNumber = ContextCompat.checkSelfPermission(
                        requireContext,
                        Manifest.permission.READ_PHONE_NUMBERS
                    )
                }

            }
            // READ_PHONE_NUMBERS is only checked where it exists
            return if (resultNumber != null) {
                (resultCall != null && resultCall == PackageManager.PERMISSION_GRANTED) && resultNumber == PackageManager.PERMISSION_GRANTED
            } else {
                resultCall != null && resultCall == PackageManager.PERMISSION_GRANTED
            }
        }

        /**
         * RECORD_AUDIO alone decides the result.
         */
        fun checkMickPermission(requireContext: Context?): Boolean{
            var result: Int? = null
            if (requireContext != null){
                result = ContextCompat.checkSelfPermission(
                    requireContext,
                    Manifest.permission.RECORD_AUDIO
                )
            }
            return result != null && result == PackageManager.PERMISSION_GRANTED
        }

        /**
         * On API 26 and up it asks the package manager whether this app may request installs;
         * earlier versions read the global unknown-sources setting with a default of 0, so only a
         * stored 1 gives true.
         */
        fun checkInstallUnknownSourceStatus(requireContext: Context?): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireContext?.packageManager?.canRequestPackageInstalls()!!
            } else {
                Settings.Global.getInt(
                    requireContext?.contentResolver,
                    Settings.Global.INSTALL_NON_MARKET_APPS,
                    0
                ) == 1
            }
        }

    }


    enum class PermissionType{
        LOCATION, MIC, PHONE_STATE, PHONE_CALL, DISPLAY_OVER_APPS, INSTALL_UNKNOWN_SOURCE_APP, NOTIFICATION,
    }
}
