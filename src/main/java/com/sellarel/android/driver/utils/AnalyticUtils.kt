/*
 * Sends app telemetry to Firebase. init turns Crashlytics collection on, logExceptions records a
 * non-null throwable as a non-fatal report, and logEvent enables analytics collection and logs a
 * select-content event with a bundle from buildLog. A null context or throwable makes the call do
 * nothing.
 */
package com.sellarel.android.driver.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

object  AnalyticUtils {

    /**
     * The content type is always set; the item id and item name are added only when key or value
     * is non-null.
     */
    private fun buildLog(content: String, key:String?=null, value:String?=null) : Bundle {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,content)
        key?.let { bundle.putString(FirebaseAnalytics.Param.ITEM_ID,key)}
        value?.let { bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,value)}
        return bundle
    }

    @JvmStatic
    fun init() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }
    @JvmStatic
    fun logExceptions(ex: Throwable?) {
        if (ex != null) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    @JvmStatic
    fun logEvent(context: Context?, content : String, key:String?=null, value:String?=null){
        if (context != null) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, buildLog(content,key,value))
        }
    }
}
