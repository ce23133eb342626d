/*
 * Hosts the permission screen: after Dagger injection it sets Compose content that renders
 * PermissionScreen inside the app theme. It passes PermissionScreen the current permission list
 * and a map of named actions. The map's single REQUEST_PERMISSION_ACTION entry reports RESULT_OK
 * to the caller and closes the activity.
 */
package com.sellarel.android.driver.activities.permission

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.sellarel.android.driver.activities.ui.theme.AndroidDriverClientAppTheme
import dagger.android.AndroidInjection

class PermissionActivity : ComponentActivity(), PermissionContract.View {

    companion object {
        const val REQUEST_PERMISSION_ACTION: String = "request_permission"
    }

    /**
     * Actions keyed by name. Each action takes an untyped argument array, which the only entry
     * here ignores.
     */
    val action = mapOf<String, (Array<Any>) -> Unit>(
        REQUEST_PERMISSION_ACTION to {
            // The result is set before finish so the caller receives RESULT_OK when this activity
            // closes.
            setResult(Activity.RESULT_OK)
            finish()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so bindings are in place before the activity
        // restores any saved state.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContent {
            val context = LocalContext.current
            AndroidDriverClientAppTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    // The list is built during composition, so each grant state is read at the
                    // time this content composes.
                    PermissionScreen(action, getPermissionObjList(context))
                }
            }
        }
    }

}
