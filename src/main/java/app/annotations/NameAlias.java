/*
 * Declares an annotation kept at runtime for methods and fields. It holds one required name string
 * and an optional array of alternate strings, which is empty by default.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface NameAlias {
  String value();
  String[] alternate() default {};
}
