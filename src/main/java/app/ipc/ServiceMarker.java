/*
 * Marker annotation for types that subclasses inherit and that is kept only in source, not in
 * compiled classes.
 */
package app.ipc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.SOURCE)
public @interface ServiceMarker {

}
