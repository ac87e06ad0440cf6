/*
 * A callback that converts a QuickJS value into a Kotlin-typed result using the engine's
 * registered type converters. The source type is inferred from the value itself with
 * typeOfInstance. The kind byte chooses only the target type: non-null Boolean for kind 0,
 * nullable Any for kinds 1 to 5, and non-null String for kind 6 and any other kind.
 */
package unnamed;

import com.dokar.quickjs.QuickJs;
import com.dokar.quickjs.converter.BuiltinTypesKt;
import kotlin.jvm.internal.Reflection;

public final class QuickJsConverter implements Callback2 {
   public final byte kind;
   public final QuickJs quickJs;

   public QuickJsConverter(QuickJs quickJs, byte kind) {
      this.kind = kind;
      this.quickJs = quickJs;
   }

   @Override
   public final Object invoke(Object jsValue) {
      QuickJs quickJs = this.quickJs;
      switch (kind) {
         case 0:
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.typeOf(boolean.class));
         case 1:
            // Kinds 1 to 5 request the same nullable Object target, so for a given value they give
            // identical results.
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.nullableTypeOf(Object.class));
         case 2:
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.nullableTypeOf(Object.class));
         case 3:
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.nullableTypeOf(Object.class));
         case 4:
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.nullableTypeOf(Object.class));
         case 5:
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.nullableTypeOf(Object.class));
         case 6:
            // Kind 6 and the default branch share this non-null String target.
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.typeOf(String.class));
         default:
            return quickJs.getTypeConverters()
                    .convert(jsValue, BuiltinTypesKt.typeOfInstance(quickJs.getTypeConverters(), jsValue), Reflection.typeOf(String.class));
      }
   }
}
