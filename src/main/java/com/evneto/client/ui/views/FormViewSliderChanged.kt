/*
 * File-private float callback whose empty body ignores the value it gets.
 */
package com.evneto.client.ui.views

private object FormViewSliderChanged : (Float) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") value: Float) {}
}
