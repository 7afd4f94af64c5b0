/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the server asks which operation to run.
 */
package com.evneto.khenshin.protocol;

public class OperationRequest {
}
