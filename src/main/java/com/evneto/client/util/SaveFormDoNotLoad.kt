/*
 * When invoked, passes the captured form request's id, as a string, to doNotLoadForm.
 */
package com.evneto.client.util

import com.evneto.khenshin.protocol.FormRequest

internal class SaveFormDoNotLoad(
    private val doNotLoadForm: (String) -> Unit,
    private val formRequest: FormRequest,
) : () -> Unit {
    override fun invoke() {
        doNotLoadForm(this.formRequest.id.toString())
    }
}
