/*
 * Wraps a Java Class as a Kotlin declaration container for use without full Kotlin reflection.
 * getMembers always throws KotlinReflectionNotSupportedError, and toString marks that reflection
 * is unavailable.
 */
package unnamed;

import java.util.Collection;
import kotlin.jvm.KotlinReflectionNotSupportedError;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.Intrinsics;

public final class KClassImpl implements ClassBasedDeclarationContainer {
    public final Class jClass;

    public KClassImpl(Class jClass) {
        this.jClass = jClass;
    }

    @Override
    public final Class getJClass() {
        return this.jClass;
    }

    @Override
    public final Collection getMembers() {
        throw new KotlinReflectionNotSupportedError();
    }

    @Override
    public final boolean equals(Object other) {
        // Two wrappers are equal exactly when they wrap equal Class objects, which matches
        // hashCode taking the class's hash.
        if ((other instanceof KClassImpl) && Intrinsics.areEqual(this.jClass, ((KClassImpl) other).jClass)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass.toString() + " (Kotlin reflection is not available)";
    }
}
