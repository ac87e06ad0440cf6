/*
 * Describes a callable reference by its bound receiver, declaring class, name and signature.
 * getOwner turns that declaring class into a Kotlin reflection container: a class, or the package
 * of a file when isTopLevel is set.
 */
package unnamed;

import java.io.Serializable;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public abstract class CallableReferenceBase implements ReflectedCallable, Serializable {
    public final Object _owner;

    public final String name;

    public final String signature;

    public final Class ownerClass;

    public final boolean isTopLevel;

    /**
     * Transient, so Java serialization skips it and it is null after deserializing.
     */
    public transient ReflectedCallable cachedReflection;

    public CallableReferenceBase(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this._owner = receiver;
        this.ownerClass = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * Where the callable is declared: the package of its file for a top-level callable, else its
     * class.
     */
    public final KDeclarationContainer getOwner() {
        boolean topLevel = this.isTopLevel;
        Class cls = this.ownerClass;
        if (!topLevel) {
            return Reflection.getOrCreateKotlinClass(cls);
        }
        return Reflection.getOrCreateKotlinPackage(cls);
    }
}
