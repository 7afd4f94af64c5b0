/*
 * A no-argument function object that, when invoked, first records that authentication was asked
 * for, then passes the captured context, form request, entered values, bank and doNotLoadForm
 * callback to PreferencesManager.internalSaveForm.
 */
package com.evneto.client.util

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.evneto.khenshin.protocol.FormRequest

internal class SaveFormAndAuthenticate(
    private val setHasAskedAuthentication: () -> Unit,
    private val context: Context,
    private val formRequest: FormRequest,
    private val formValues: SnapshotStateMap<String, String>,
    private val bank: String,
    private val doNotLoadForm: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        setHasAskedAuthentication()
        PreferencesManager.internalSaveForm(
            context,
            formRequest,
            formValues,
            bank,
            doNotLoadForm,
        )
    }
}
