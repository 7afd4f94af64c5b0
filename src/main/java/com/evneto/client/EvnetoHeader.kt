package com.evneto.client

import java.io.Serializable

/**
 * A host XML header that replaces the built-in one: the layout to inflate and the ids of its text
 * views that receive the merchant name, the bank, the amount and the subject. Each id is optional.
 */
data class EvnetoHeader(
    val headerLayoutId: Int? = null,
    val merchantNameId: Int? = null,
    val paymentMethodId: Int? = null,
    val amountId: Int? = null,
    val subjectId: Int? = null,
) : Serializable
