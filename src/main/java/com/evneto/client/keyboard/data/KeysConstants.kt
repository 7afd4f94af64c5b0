/*
 * Holds the text identifiers carried by utility keys instead of a character.
 */
package com.evneto.client.keyboard.data

object KeysConstants {
    const val RETURN_KEY: String = "keyboard_return"
    const val CLEAR_KEY: String = "clear_utility_key"
    const val BACK_SPACE_KEY: String = "back_utility_key"
}
