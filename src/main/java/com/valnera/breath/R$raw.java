/*
 * Holds integer IDs of raw resources, opened through Resources.openRawResource.
 */
package com.valnera.breath;

/** raw resources reference */
public final class R$raw {
    public static final int keep = 0x7f100000;
    public static final int zeus_keep_res_live = 0x7f100001;

    private R$raw() {}
}
