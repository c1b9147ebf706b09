// Stand-in for EasyPermissions' AfterPermissionGranted (pub.devrel.easypermissions; the served 3.0.0
// is AndroidX-only): marks the no-argument method that EasyPermissions runs again once every
// permission asked for under that request code is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
