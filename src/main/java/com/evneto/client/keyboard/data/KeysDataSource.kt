/*
 * Supplies the ordered key list for the RUT keypad, which rutKeys builds once on first access and
 * then reuses.
 */
package com.evneto.client.keyboard.data

import com.evneto.client.keyboard.model.Key
import com.evneto.client.keyboard.model.RutKey
import com.evneto.client.keyboard.model.UtilityKey

object KeysDataSource {
    val rutKeys: List<Key> by lazy { constructRutKeys() }

    /**
     * Returns a new list on each call, with digits 1 to 9, then K, 0 and Backspace, making twelve
     * keys; Clear and Return are not added.
     */
    internal fun constructRutKeys(): List<Key> {
        return mutableListOf<Key>().apply {
            add(RutKey.One)
            add(RutKey.Two)
            add(RutKey.Three)
            add(RutKey.Four)
            add(RutKey.Five)
            add(RutKey.Six)
            add(RutKey.Seven)
            add(RutKey.Eight)
            add(RutKey.Nine)
            add(RutKey.K)
            add(RutKey.Zero)
            add(UtilityKey.Backspace)
        }
    }
}
