/*
 * Reads the launching intent's URL extra, possibly null, and shows it through the Compose content.
 */
package com.sellarel.android.driver.activities.newccform

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.android.AndroidInjection

class ReactCCForm: ComponentActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        // Dagger Android injection must run before super.onCreate.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)

        val shuttleUrl = intent?.extras?.getString("ReactCCUrl")

        setContent {
            MainContent(shuttleUrl)
        }
    }

}
