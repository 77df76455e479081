/*
 * Holds the integer ID of one plural-string resource for quantity-based lookups.
 */
package com.valnera.breath;

/** plurals resources reference */
public final class R$plurals {
    public static final int mtrl_badge_content_description = 0x7f0f0000;

    private R$plurals() {}
}
