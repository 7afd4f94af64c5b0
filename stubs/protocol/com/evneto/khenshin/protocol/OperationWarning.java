/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): the payment may have gone through but is not confirmed.
 */
package com.evneto.khenshin.protocol;

public class OperationWarning extends OperationOutcome {
    private FailureReasonType reason;
    public FailureReasonType getReason() { return reason; }
    public void setReason(FailureReasonType reason) { this.reason = reason; }
}
