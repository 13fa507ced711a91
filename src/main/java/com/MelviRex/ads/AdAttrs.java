/*
 * Final class with no members, so it supplies no attributes.
 */
package com.MelviRex.ads;

public final class AdAttrs {
}
