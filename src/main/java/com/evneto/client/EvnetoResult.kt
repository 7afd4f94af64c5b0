package com.evneto.client

import java.io.Serializable

/**
 * What the calling app gets back under "evnetoResultExtra". result is OK, ERROR, WARNING or
 * CONTINUE; errorDetail is the failure reason; continueUrl is set only for CONTINUE.
 */
data class EvnetoResult(
    val operationID: String,
    val title: String,
    val body: String,
    val exitURL: String,
    val result: String,
    val errorDetail: String?,
    val events: Array<EvnetoEvent>,
    val continueUrl: String? = null,
) : Serializable

/** One event of the operation's history, as the server reported it. */
data class EvnetoEvent(
    val timestamp: String,
    val name: String,
    val type: String,
) : Serializable
