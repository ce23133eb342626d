/*
 * Builds the permission onboarding screen: a list of permission rows, each with a checkbox that
 * opens the matching system request or settings screen, and a button that continues only when
 * every row is checked. PermissionScreen lays out the rows and the button, while PermissionItem
 * drives one row through three activity-result launchers and a fallback dialog. Results come back
 * either through updatePermissionStatus or through direct writes. Both set the row's PermissionObj
 * fields isGranted and isChecked and copy the value into the row's Compose state. The
 * PermissionObj instances are shared, so the button's check sees grants made earlier in any row.
 */
package com.sellarel.android.driver.activities.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.sellarel.android.driver.R
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import com.sellarel.android.driver.components.LSSpacing
import com.sellarel.android.driver.components.dialogs.LSSingleButtonDialog
import com.sellarel.android.driver.data.PermissionDialogObj
import com.sellarel.android.driver.data.model.PermissionObj
import com.sellarel.android.driver.utils.PermissionChecker

/**
 * Shows the title, icon, description, visible permission rows and a continue button. Of the action
 * map, only the "request_permission" entry is used here, and it is called with an empty argument
 * array.
 */
@Composable
fun PermissionScreen(
    action: Map<String, ((Array<Any>) -> Any?)>,
    permissionObjList: List<PermissionObj>
) {
    // Saved across configuration changes, so the error text survives rotation. Each button press
    // sets or clears it again.
    var isError by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(LSSpacing.SMALL_16.space),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = stringResource(id = R.string.all_permission_title), style = MaterialTheme.typography.h4)
            Spacer(modifier = Modifier.padding(top = LSSpacing.SMALL_16.space, bottom = LSSpacing.SMALL_16.space))

            Image(painter = painterResource(id = R.drawable.sellarel_new_app_icon), contentDescription = stringResource(
                id = R.string.sellarel_app_icon
            ))

            Spacer(modifier = Modifier.padding(top = LSSpacing.SMALL_16.space, bottom = LSSpacing.SMALL_16.space))

            Text(text = stringResource(R.string.permission_description) , style = MaterialTheme.typography.h5)

            Spacer(modifier = Modifier.padding(top = LSSpacing.SMALL_16.space, bottom = LSSpacing.SMALL_16.space))

            LazyColumn(modifier = Modifier.testTag("permission_test_tag")) {
                // Rows with show false are not drawn, but the button's check below still includes
                // them. A hidden item must already be checked, or the button keeps showing the
                // error.
                items(permissionObjList) { item ->
                    if (item.show) {
                        PermissionItem(item = item , context = context)
                    }
                }
            }

            // The weighted spacer takes the remaining height, which pushes the error text and the
            // button to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            if (isError) {
                Text(text = stringResource(R.string.select_permission_error),
                    color = Color.Red,
                    style = MaterialTheme.typography.body1
                )
            }
            // The check runs over the whole list passed in, not only the visible rows. With an
            // empty list, all() is true and the callback fires. If the map has no
            // "request_permission" entry, the ?. call does nothing and still no error is shown.
            Button(
                onClick = {
                    val isAllPermissionChecked = permissionObjList.all { it.isChecked }
                    if (isAllPermissionChecked) {
                        action["request_permission"]?.invoke(arrayOf<Any>())
                    }
                    isError = !isAllPermissionChecked
                },
                modifier = Modifier.fillMaxWidth(),
                content = {
                    Text(text = stringResource(id = R.string.permission_button_title),
                        style = MaterialTheme.typography.button
                    )
                })
        }
    }
}

@Composable
fun PermissionItem(item: PermissionObj , context: Context) {
    // Local copy of item.isChecked that drives the checkbox. Because remember has no key, it is
    // read from the item only on first composition. After that it changes only through the
    // launcher callbacks below.
    var isCheckState by remember { mutableStateOf(item.isChecked) }
    // Tracks whether the settings dialog is visible and which item it is for. It starts hidden.
    var displayPermissionDialog: PermissionDialogObj by remember { mutableStateOf(PermissionDialogObj(false, null)) }

    // Launches system settings screens for the overlay, battery optimization and app details
    // pages.
    val displayOverPermissionLauncherActivity = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { activityResult ->
            when (activityResult.resultCode) {
                AppCompatActivity.RESULT_OK -> {
                    updatePermissionStatus(item, context) {
                        isCheckState = it
                    }
                }

                AppCompatActivity.RESULT_CANCELED -> {
                    updatePermissionStatus(item, context) {
                        isCheckState = it
                    }
                }

                else -> {}
            }
        })

    // Runtime request for POST_NOTIFICATIONS. On refusal, the dialog offers the app details page
    // instead of asking again.
    val notificationPermission =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestPermission(),
            onResult = { isGranted ->
                if (isGranted) {
                    item.isGranted = true
                    item.isChecked = true
                    isCheckState = true
                } else {
                    displayPermissionDialog = PermissionDialogObj(true, item)
                }
            })

    val multiplePermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val allPermissionsGranted = permissions.isNotEmpty() && permissions.values.all { it }
        // Every requested permission must be granted. An empty result map counts as refused.
        if (allPermissionsGranted) {
            // Re-read as the app checks it: from R on, location is only done once background is granted too.
            updatePermissionStatus(item, context) { isCheckState = it }
        } else {
            // Refusal clears both fields, so the checkbox is unchecked and enabled again, then
            // opens the dialog that points to settings.
            item.isGranted = false
            item.isChecked = false
            isCheckState = false
            displayPermissionDialog = PermissionDialogObj(true, item)
        }
    }

    // onDismissRequest is empty, so tapping outside the dialog or pressing back does not close it.
    // Only its button does.
    if (displayPermissionDialog.show) {
        LSSingleButtonDialog(modifier = Modifier.padding(LSSpacing.SMALL_16.space),
            title = stringResource(R.string.permission_required),
            actionButtonText = stringResource(R.string.menuSettings),
            content = {
                Text(text = "App needs access to ${item.title} to operate properly")
            },
            onDismissRequest = { },
            onCancelClicked = {
                if (displayPermissionDialog.obj?.title == context.getString(R.string.permission_title_display_over_apps))  {
                    // The target screen is picked by the item's title. Overlay and battery items
                    // get their own screens, and any other title (notifications, phone, location)
                    // gets the app details page. All of them go through the settings launcher, so
                    // the status is re-read on return.
                    displayOverPermissionLauncherActivity.launch(displayOverAppPermissionIntent(context))
                } else if (displayPermissionDialog.obj?.title == context.getString(R.string.disable_battery_optimization)) {
                    displayOverPermissionLauncherActivity.launch(getBatteryOptimizationSettingIntent(context))
                } else {
                    displayOverPermissionLauncherActivity.launch(getPermissionSettingIntent(context))
                }

                displayPermissionDialog = PermissionDialogObj(false, item)
            })
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text(text = item.title , style = MaterialTheme.typography.body1)
        // onCheckedChange ignores the new value. A tap starts the grant flow, and the box changes
        // only when a result comes back. Titles are compared with localized strings, so an item
        // whose title matches none of them does nothing when tapped. Once isGranted is true the
        // box is disabled, and the isCheckState change made at the same time triggers the
        // recomposition that reads it.
        Checkbox(
            checked = isCheckState,
            onCheckedChange = {
                when (item.title) {
                    context.getString(R.string.permission_title_display_over_apps) -> {
                        displayOverPermissionLauncherActivity.launch(displayOverAppPermissionIntent(context))
                    }

                    context.getString(R.string.permission_title_receive_notifications) -> {
                        notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }

                    // Both phone permissions go through the multiple launcher, so the row is
                    // refused unless both are granted. On success the status is re-read through
                    // checkReadPhoneStatePermission.
                    context.getString(R.string.permission_title_phone_calls) -> {
                        multiplePermissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_PHONE_NUMBERS
                            ))
                    }

                    context.getString(R.string.permission_title_access_location) -> {
                        // Only on Q is background location requested together with fine location.
                        // From R on it is asked alone, once fine location is granted. Other cases
                        // ask for fine and coarse.
                        val locationPermission = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            )} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q &&
                            context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // For example, on API 30 with fine location already granted, only
                            // background is requested. On API 30 without fine location, or on API
                            // 28, fine and coarse are requested, and background needs a later tap
                            // once fine is granted.
                            arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                        } else {
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        }
                        multiplePermissionLauncher.launch(
                            locationPermission
                        )
                    }

                    // Opens the system prompt that exempts this app from battery optimization. Its
                    // result re-reads the exemption status.
                    context.getString(R.string.disable_battery_optimization) -> {
                        displayOverPermissionLauncherActivity.launch(getBatteryOptimizationSettingIntent(context))
                    }
                }
            },
            enabled = !item.isGranted
        )
    }
}

/**
 * Re-reads the real state of the permission named by item.title and writes it to isGranted,
 * isChecked and the callback, which the rows use to set isCheckState. Each branch calls its check
 * three times instead of storing the result. A title that matches no branch leaves the item
 * unchanged and never calls the callback.
 */
private fun updatePermissionStatus(item: PermissionObj, context: Context, updateCheckStatus: (Boolean) -> Unit?) {
    if (item.title == context.getString(R.string.permission_title_display_over_apps)) {
        item.isGranted = Settings.canDrawOverlays(context)
        item.isChecked = Settings.canDrawOverlays(context)
        updateCheckStatus.invoke(Settings.canDrawOverlays(context))
    } else if (item.title == context.getString(R.string.permission_title_receive_notifications)) {
        item.isGranted = PermissionChecker.checkNotificationPermission(context)
        item.isChecked = PermissionChecker.checkNotificationPermission(context)
        updateCheckStatus.invoke(PermissionChecker.checkNotificationPermission(context))
    } else if (item.title == context.getString(R.string.permission_title_phone_calls)) {
        item.isGranted = PermissionChecker.checkReadPhoneStatePermission(context)
        item.isChecked = PermissionChecker.checkReadPhoneStatePermission(context)
        updateCheckStatus.invoke(PermissionChecker.checkReadPhoneStatePermission(context))
    } else if (item.title == context.getString(R.string.permission_title_access_location)) {
        item.isGranted = PermissionChecker.checkLocPermission(context)
        item.isChecked = PermissionChecker.checkLocPermission(context)
        updateCheckStatus.invoke(PermissionChecker.checkLocPermission(context))
    } else if (item.title == context.getString(R.string.disable_battery_optimization)) {
        item.isGranted = PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)
        item.isChecked = PermissionChecker.isAppWhitelistedFromBatteryOptimization(context)
        updateCheckStatus.invoke(PermissionChecker.isAppWhitelistedFromBatteryOptimization(context))
    }
}

/**
 * Builds the intent for the overlay permission screen. The package: URI scopes it to this app's
 * toggle, and the intent also carries an integer extra under "DISPLAY_OVER".
 */
private fun displayOverAppPermissionIntent(context: Context) : Intent {
    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.data = Uri.parse("package:" + context.packageName)
        intent.putExtra("DISPLAY_OVER", 101)
        return  intent
}

/**
 * Opens the app details settings page for this package. The dialog uses it as the fallback for
 * runtime permissions the user refused.
 */
private fun getPermissionSettingIntent(context: Context): Intent = Intent(
    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
    Uri.fromParts("package", context.packageName, null)
)

/**
 * Shared by the checkbox and the dialog, so both paths open the same exemption request for this
 * package.
 */
private fun getBatteryOptimizationSettingIntent(context: Context): Intent = Intent(
    Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
    Uri.parse("package:"+context.packageName)
)

@Composable
@Preview
private fun DisplayPreview() {
    AndroidDriverClientAppTheme {
    }
}
