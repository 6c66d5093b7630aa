package unnamed;

public abstract class PropertyReferenceWrapper extends PropertyReferenceBase implements ReceiverProperty {
    public PropertyReferenceWrapper(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    @Override
    public ReflectedCallable computeReflected() {
        KClassFactory.instance.getClass();
        return this;
    }

    @Override
    public Object getDelegate(Object obj) {
        // Delegates to the reflected property.
        return ((ReceiverProperty) getReflected()).getDelegate(obj);
    }

    public PropertyGetter getGetterOrNull() {
        // The result is always null; the getter lookup runs only for its effects.
        getGetter();
        return null;
    }

    @Override
    public Object invoke(Object obj) {
        return get(obj);
    }

    @Override
    public ReceiverPropertyGetter getGetter() {
        ((ReceiverProperty) getReflected()).getGetter();
        return null;
    }
}
