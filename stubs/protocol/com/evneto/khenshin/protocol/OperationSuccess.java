/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the payment succeeded.
 */
package com.evneto.khenshin.protocol;

public class OperationSuccess extends OperationOutcome {
}
