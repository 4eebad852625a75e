/*
 * Holds the app's custom permission name as a constant string so code can refer to it without
 * retyping it.
 */
package com.bradano.broker_cs;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.bradano.broker_cs.permission.JPUSH_MESSAGE";
    }
}
