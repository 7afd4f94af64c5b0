/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the payment failed.
 */
package com.evneto.khenshin.protocol;

public class OperationFailure extends OperationOutcome {
    private FailureReasonType reason;
    public FailureReasonType getReason() { return reason; }
    public void setReason(FailureReasonType reason) { this.reason = reason; }
}
