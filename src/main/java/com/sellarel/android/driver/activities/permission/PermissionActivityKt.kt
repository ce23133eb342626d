/*
 * Builds the rows for the permission screen and a design-time preview of that screen. Each row
 * pairs a localized title with whether the app already holds that permission and whether the
 * screen should offer to request it. On API levels where a permission does not exist, its row is
 * marked granted and not requestable. The builder is composable because titles come from
 * stringResource, so it can only be called inside composition.
 */
package com.sellarel.android.driver.activities.permission

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.R
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.data.model.PermissionObj
import com.sellarel.android.driver.utils.PermissionChecker

/**
 * Grant checks run on each call, so the rows reflect system state only as of the caller's last
 * composition.
 */
@Composable
internal fun getPermissionObjList(context: Context): List<PermissionObj> {

    val permissionDisplayOverOtherApps = PermissionObj(
        permissionTitle = stringResource(id = R.string.permission_title_display_over_apps),
        granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(context)
        } else {
            true
        },
        needRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    )

    val permissionNotification = PermissionObj(
        permissionTitle = stringResource(id = R.string.permission_title_receive_notifications),
        granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionChecker.checkNotificationPermission(context)
        } else {
            true
        },
        needRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    )

    // The phone and location rows set no needRequest, so they take whatever default PermissionObj
    // declares.
    val permissionCalls = PermissionObj(
        permissionTitle = stringResource(id = R.string.permission_title_phone_calls),
        granted = PermissionChecker.checkReadPhoneStatePermission(context)
    )

    val permissionLocation = PermissionObj(
        permissionTitle = stringResource(id = R.string.permission_title_access_location),
        granted = PermissionChecker.checkLocPermission(context)
    )

    val disableBatteryOptimization = PermissionObj(
        permissionTitle = stringResource(id = R.string.disable_battery_optimization),
        granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)
        } else {
            true
        },
        needRequest = showDisableBatteryOptimization(context)
    )

    // List order follows the adds: overlay, notifications, phone, location, then battery.
    return arrayListOf<PermissionObj>().apply {
        add(permissionDisplayOverOtherApps)
        add(permissionNotification)
        add(permissionCalls)
        add(permissionLocation)
        add(disableBatteryOptimization)
    }
}

private fun showDisableBatteryOptimization(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
        !PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)

/**
 * The preview uses fixed titles, an empty action map and four rows without the battery row, so it
 * needs no Context or string resources.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    AndroidDriverClientAppTheme {
        PermissionScreen(
            action = mapOf(),

            permissionObjList = mutableListOf(
                PermissionObj(
                    permissionTitle = "Display Over Other Apps",
                    granted = false,
                    needRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ),
                PermissionObj(
                    permissionTitle = "Receive Notifications",
                    granted = false,
                    needRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ),
                PermissionObj(
                    permissionTitle = "Make and Mange Phone Calls",
                    granted = false,
                    needRequest = true
                ),
                PermissionObj(
                    permissionTitle = "Access Device Location",
                    granted = false,
                    needRequest = true
                )

            )
        )
    }
}
