package com.evneto.client.ui.views

import android.content.Context

/**
 * Abstracts permission checks so callers can substitute the implementation.
 */
interface PermissionChecker {
    fun checkSelfPermission(context: Context, permission: String): Int
}
