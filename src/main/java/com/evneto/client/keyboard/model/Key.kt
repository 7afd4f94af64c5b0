/*
 * Describes a keypad key by the text it carries and the number of grid columns it spans.
 */
package com.evneto.client.keyboard.model

interface Key {
    val text: String
    val span: Int
}
