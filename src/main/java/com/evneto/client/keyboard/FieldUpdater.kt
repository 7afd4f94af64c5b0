package com.evneto.client.keyboard

/**
 * The edit actions of one input field, registered in the view model under the field's id so that
 * the RUT keyboard and the remembered-credentials loader can type into that field.
 */
class FieldUpdater(
    val appendText: ((String) -> Unit)? = null,
    val removeLastChar: (() -> Unit)? = null,
    val clear: (() -> Unit)? = null,
    val setText: ((String) -> Unit)? = null,
)
