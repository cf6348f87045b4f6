/*
 * Stand-in for AndroidAutoSize's Subunits (not served by any registry).
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
