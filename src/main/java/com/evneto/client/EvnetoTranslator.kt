package com.evneto.client

/**
 * Looks up the screen texts that the server sends in its TRANSLATION message. A key with no text
 * gives the default, which is the key itself unless the caller passes another.
 */
class EvnetoTranslator(private val translations: Map<String, String>) {
    fun t(key: String, default: String = key): String = translations[key] ?: default
}
