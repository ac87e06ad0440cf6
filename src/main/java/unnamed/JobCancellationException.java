/*
 * A CancellationException that records the job it was raised for and compares by value: message,
 * job and cause. A missing job is swapped for one shared sentinel in equals, hashCode and
 * toString. fillInStackTrace stores an empty trace instead of capturing the stack.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancellationException extends CancellationException {
    // Stands for a missing job, so two exceptions without a job compare equal.
    private static final Object NULL_JOB = new Object();
    /**
     * transient, so Java serialization drops the job.
     */
    public final transient CancellableJob job;

    public JobCancellationException(String str, Throwable th, CancellableJob cancellableJob) {
        super(str);
        this.job = cancellableJob;
        // initCause runs only for a real cause; a null one leaves the cause unset.
        if (th != null) {
            initCause(th);
        }
    }

    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof JobCancellationException) {
                JobCancellationException jobCancellationException = (JobCancellationException) other;
                if (Intrinsics.areEqual(jobCancellationException.getMessage(), getMessage())) {
                    Object obj = jobCancellationException.job;
                    Object ownJob = this.job;
                    // Null jobs become NULL_JOB on both sides, so two null jobs compare
                    // equal. Equality needs the same message, job and cause.
                    if (obj == null) {
                        obj = NULL_JOB;
                    }
                    if (ownJob == null) {
                        ownJob = NULL_JOB;
                    }
                    if (Intrinsics.areEqual(obj, ownJob) && Intrinsics.areEqual(jobCancellationException.getCause(), getCause())) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final Throwable fillInStackTrace() {
        // Nothing is captured, so a thrown instance prints no stack frames.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public final int hashCode() {
        String message = getMessage();
        // A null message throws NullPointerException here.
        message.getClass();
        int messageHash = message.hashCode() * 31;
        Object ownJob = this.job;
        if (ownJob == null) {
            ownJob = NULL_JOB;
        }
        // Fields fold as (message*31 + job)*31 + cause, with 0 for a missing cause.
        int jobHash = (messageHash + ownJob.hashCode()) * 31;
        Throwable cause = getCause();
        return jobHash + (cause != null ? cause.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append("; job=");
        Object ownJob = this.job;
        if (ownJob == null) {
            ownJob = NULL_JOB;
        }
        // With no job this prints the sentinel's default Object text rather than null.
        sb.append(ownJob);
        return sb.toString();
    }
}
