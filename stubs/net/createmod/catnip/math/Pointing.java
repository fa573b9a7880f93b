// Stand-in for Catnip's Pointing (small working replacement of the library).
package net.createmod.catnip.math;

/** Which way an on-screen pointer (e.g. a ponder input hint) points. */
public enum Pointing {
    DOWN
}
