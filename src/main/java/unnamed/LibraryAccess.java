package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reaches the private members of library classes that the copies of library internals beside it
 * use: javac reaches neither a private member nor Kotlin's synthetic accessor of one. A member is
 * found by its name (and, for a method or constructor, its number of parameters).
 */
public final class LibraryAccess {

    private LibraryAccess() {
    }

    /** The value of a field; target is null for a static field. */
    public static Object field(Class<?> owner, String name, Object target) {
        try {
            Field field = owner.getDeclaredField(name);
            return open(field).get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls a method; target is null for a static method. What the method throws passes through. */
    public static Object call(Class<?> owner, String name, Object target, Object... args) {
        for (Method method : owner.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return open(method).invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw LibraryAccess.<RuntimeException>rethrow(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no method " + owner.getName() + "." + name);
    }

    /** A class that is not public, by its name. */
    public static Class<?> type(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new instance of a class that is not public, or whose constructor is not. */
    public static Object create(String className, Object... args) {
        try {
            for (Constructor<?> constructor : type(className).getDeclaredConstructors()) {
                if (constructor.getParameterCount() == args.length) {
                    return open(constructor).newInstance(args);
                }
            }
            throw new IllegalStateException("no constructor " + className);
        } catch (InvocationTargetException e) {
            throw LibraryAccess.<RuntimeException>rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends AccessibleObject> T open(T member) {
        member.setAccessible(true);
        return member;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
