// Stand-in for the NetType enum of NetStatusBus (com.sunchen.netbus), which no registry serves.
package com.sunchen.netbus.type;

public enum NetType {
    /** 无网络 */
    NONE,
    WIFI,
    MOBILE
}
