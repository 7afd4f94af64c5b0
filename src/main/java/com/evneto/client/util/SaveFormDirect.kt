/*
 * A no-argument function object that, when invoked, passes the captured context, form request,
 * entered values, bank and doNotLoadForm callback straight to PreferencesManager.internalSaveForm,
 * without the authentication step SaveFormAndAuthenticate runs first.
 */
package com.evneto.client.util

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.evneto.khenshin.protocol.FormRequest

internal class SaveFormDirect(
    private val context: Context,
    private val formRequest: FormRequest,
    private val formValues: SnapshotStateMap<String, String>,
    private val bank: String,
    private val doNotLoadForm: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        PreferencesManager.internalSaveForm(
            context,
            formRequest,
            formValues,
            bank,
            doNotLoadForm,
        )
    }
}
