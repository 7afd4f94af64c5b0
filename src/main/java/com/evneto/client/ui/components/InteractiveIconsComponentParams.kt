/*
 * Immutable data class grouping the three strings for interactive icon components.
 */
package com.evneto.client.ui.components

data class InteractiveIconsComponentParams(
    val message: String,
    val title: String,
    val description: String
)
