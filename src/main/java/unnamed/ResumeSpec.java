/*
 * Wraps one ImageLoadAction. Two specs are equal only when they hold the same action instance, and
 * the hash and text come from that action.
 */
package unnamed;

public final class ResumeSpec {
    public final ImageLoadAction resume;

    public ResumeSpec(ImageLoadAction resume) {
        this.resume = resume;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        return (obj instanceof ResumeSpec) && this.resume == ((ResumeSpec) obj).resume;
    }

    @Override
    public final int hashCode() {
        return this.resume.hashCode();
    }

    @Override
    public final String toString() {
        return "Spec(resume=" + this.resume + ")";
    }
}
