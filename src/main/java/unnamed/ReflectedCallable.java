package unnamed;

/**
 * What a callable reference resolves to when Kotlin reflection is asked for it. Without the
 * reflection library a reference stands for itself (see ClassSimpleNameReference.getReflected).
 */
public interface ReflectedCallable {
}
