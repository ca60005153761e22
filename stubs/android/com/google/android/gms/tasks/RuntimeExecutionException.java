// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.RuntimeExecutionException):
// thrown by Task.getResult() when the task failed; the cause is the task's exception.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
