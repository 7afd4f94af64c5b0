package com.evneto.client.ui.views

import android.content.Context
import androidx.core.content.ContextCompat

/**
 * Abstracts permission checks so callers can substitute the implementation.
 */
interface PermissionChecker {
    fun checkSelfPermission(context: Context, permission: String): Int
}

/** Asks the system whether the app holds the permission. */
class DefaultPermissionChecker : PermissionChecker {
    override fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)
}
