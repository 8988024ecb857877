// Stand-in for the NetSubscribe annotation of NetStatusBus (com.sunchen.netbus), which no registry serves.
// Marks a subscriber's void m(NetType) method that NetStatusBus calls when connectivity changes.
package com.sunchen.netbus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetSubscribe {
}
