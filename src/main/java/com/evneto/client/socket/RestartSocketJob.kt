package com.evneto.client.socket

import kotlinx.coroutines.delay

/**
 * Waits, then sets the client up again (a fresh key pair, socket and listeners) and reconnects it
 * with the view model it already serves.
 */
suspend fun restartSocketJob(delayMillis: Long, client: EvnetoSocketIOClient) {
    delay(delayMillis)
    client.initialize()
    client.connect(client.evnetoViewModel)
}
