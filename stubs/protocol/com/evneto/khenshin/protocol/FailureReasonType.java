/*
 * Stand-in for the missing protocol library com.evneto.khenshin (see README): why an operation did not succeed.
 */
package com.evneto.khenshin.protocol;

public enum FailureReasonType {
    ACQUIRE_PAGE_ERROR,
    BANK_WITHOUT_AUTOMATON,
    FORM_TIMEOUT,
    INVALID_OPERATION_ID,
    NO_BACKEND_AVAILABLE,
    REAL_TIMEOUT,
    SERVER_DISCONNECTED,
    SUCCEEDED_DELAYED_NOT_ALLOWED,
    TASK_DOWNLOAD_ERROR,
    TASK_DUMPED,
    TASK_EXECUTION_ERROR,
    TASK_FINISHED,
    TASK_NOTIFICATION_ERROR,
    USER_CANCELED
}
