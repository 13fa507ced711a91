/*
 * Constants class that declares no members.
 */
package com.MelviRex.Typefaces;

public final class TypefaceConstants {
}
