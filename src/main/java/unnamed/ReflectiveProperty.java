/*
 * Kotlin property reference to a zero-argument property, built from a receiver, owning class,
 * name, JVM signature and flags handed to PropertyReference. computeReflected returns the
 * reference itself rather than a separate reflection object.
 */
package unnamed;

import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty0;

public final class ReflectiveProperty extends PropertyReference implements KProperty0 {
   @Override
   public final KCallable computeReflected() {
      return this;
   }

   @Override
   public final Object get() {
      this.getGetter();
      throw null;
   }

   @Override
   public final Object getDelegate() {
      return ((ReflectiveProperty)this.getReflected()).getDelegate();
   }

   @Override
   public final KProperty0.Getter getGetter() {
      ((ReflectiveProperty)this.getReflected()).getGetter();
      return null;
   }

   @Override
   public final Object invoke() {
      this.getGetter();
      throw null;
   }

   public ReflectiveProperty(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }
}
