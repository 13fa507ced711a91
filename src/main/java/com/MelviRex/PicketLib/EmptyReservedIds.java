/*
 * Empty final class with no fields, methods or constructors declared.
 */
package com.MelviRex.PicketLib;

public final class EmptyReservedIds {
}
