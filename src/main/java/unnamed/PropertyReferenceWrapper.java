/*
 * Abstract Kotlin property reference for a one-argument property; subclasses supply get(), and
 * calling the reference as a function reads the property through it.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;
import kotlin.reflect.KProperty1;

public abstract class PropertyReferenceWrapper extends PropertyReference implements KProperty1 {
    public PropertyReferenceWrapper(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public KCallable computeReflected() {
        // Reports this object as its own reflected form, so each getReflected() call below returns
        // this instance.
        return this;
    }

    @Override
    public Object getDelegate(Object obj) {
        return ((KProperty1) getReflected()).getDelegate(obj);
    }

    public KProperty.Getter getGetterOrNull() {
        getGetter();
        return null;
    }

    @Override
    public Object invoke(Object obj) {
        return get(obj);
    }

    @Override
    public KProperty1.Getter getGetter() {
        ((KProperty1) getReflected()).getGetter();
        return null;
    }
}
