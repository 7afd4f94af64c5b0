/*
 * Tells the keyboard's special keys apart by comparing a key's text with the KeysConstants values.
 */
package com.evneto.client.keyboard.utilities

import com.evneto.client.keyboard.data.KeysConstants
import com.evneto.client.keyboard.model.Key

fun Key.isBackspace(): Boolean = text == KeysConstants.BACK_SPACE_KEY

fun Key.isClear(): Boolean = text == KeysConstants.CLEAR_KEY

fun Key.isReturn(): Boolean = text == KeysConstants.RETURN_KEY
