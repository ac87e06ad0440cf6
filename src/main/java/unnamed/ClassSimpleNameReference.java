/*
 * Exposes a callable reference whose run() returns the simple class name of the object held in
 * _owner. The constructor fixes the reference's owner class, name and signature, and equals and
 * hashCode are built from those same values. getReflected fills cachedReflection with this object
 * when it is empty. toString uses whatever getReflected returns and, when that is this object,
 * prints a fixed "property … (Kotlin reflection is not available)" text.
 */
package unnamed;

public final class ClassSimpleNameReference extends CallableReferenceBase implements Task, ReflectedCallable {
    public final boolean reflectionDisabled;

    @Override // unnamed.Task
    public final Object run() {
        // Uses the runtime class of the bound _owner, so a subclass instance yields the subclass's
        // simple name.
        return this._owner.getClass().getSimpleName();
    }

    public ClassSimpleNameReference(OptionBase compilation) {
        super(compilation, RegexUtil.class, "classSimpleName", "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;", true);
        this.reflectionDisabled = false;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity is checked first. Two distinct instances are equal only when owner, name,
        // signature and bound _owner all match, and _owner is compared through Equality.areEqual.
        if (obj != this) {
            if (obj instanceof ClassSimpleNameReference) {
                CallableReferenceBase other = (ClassSimpleNameReference) obj;
                if (getOwner().equals(other.getOwner()) && this.name.equals(other.name) && this.signature.equals(other.signature) && Equality.areEqual(this._owner, other._owner)) {
                    return true;
                }
            } else if (obj instanceof ClassSimpleNameReference) {
                return obj.equals(getReflected());
            }
            return false;
        }
        return true;
    }

    public final ReflectedCallable getReflected() {
        // reflectionDisabled is set to false in the constructor, so this early return is not taken
        // for objects built by it.
        if (this.reflectionDisabled) {
            return this;
        }
        ReflectedCallable cached = this.cachedReflection;
        // The first call stores this object in cachedReflection, so later calls return the same
        // cached value.
        if (cached == null) {
            this.cachedReflection = this;
            return this;
        }
        return cached;
    }

    @Override
    public final int hashCode() {
        // Built from the owner, name and signature, all of which equals also compares, so
        // equal objects hash alike.
        return this.signature.hashCode() + StringFormat.hashCombine(getOwner().hashCode() * 31, this.name, 31);
    }

    @Override
    public final String toString() {
        ReflectedCallable reflected = getReflected();
        // Defers to the cached object when it is some other object. Otherwise it prints the
        // property name followed by the fixed notice.
        if (reflected != this) {
            return reflected.toString();
        }
        return StringFormat.appendAndBuild(new StringBuilder("property "), this.name, " (Kotlin reflection is not available)");
    }
}
