/*
 * Immutable value holder of four strings, compared and copied field by field.
 */
package com.evneto.client.ui.views

data class InformationSectionParams(
    val shareDescription: String,
    val infoUrl: String,
    val shareLinkBody: String,
    val shareLinkTitle: String
)
