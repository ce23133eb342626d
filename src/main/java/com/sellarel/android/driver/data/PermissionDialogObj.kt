/*
 * Mutable dialog state: whether it shows, and which permission, if any.
 */
package com.sellarel.android.driver.data

import com.sellarel.android.driver.data.model.PermissionObj

data class PermissionDialogObj(var show: Boolean, var obj: PermissionObj? = null)
