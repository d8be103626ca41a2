// Stand-in for the service-registry annotation library (outside code): it marks the classes that its
// annotation processor lists in the generated ComponentMap registries (app.locator.AppLifecycleListener merges them).
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
