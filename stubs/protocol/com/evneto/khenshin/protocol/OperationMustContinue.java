/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the payment must be continued by others.
 */
package com.evneto.khenshin.protocol;

public class OperationMustContinue extends OperationOutcome {
    private FailureReasonType reason;
    public FailureReasonType getReason() { return reason; }
    public void setReason(FailureReasonType reason) { this.reason = reason; }
}
