/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.pelsanix.weiwei;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.pelsanix.weiwei.permission.JPUSH_MESSAGE";
    }
}
