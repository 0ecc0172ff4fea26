/*
 * Fixed integer identifiers, one per name, numbered consecutively from zero.
 */
package com.xh.ztkt;

public class BR {
    public static final int _all = 0;
    public static final int click = 1;
    public static final int event = 2;
    public static final int info = 3;
    public static final int openCheck = 4;
    public static final int vm = 5;
}
