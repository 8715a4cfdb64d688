/*
 * Plain stand-in for the player library's exception (org.videolan.libvlc.LibVlcException), declared
 * by VLCInstance.getLibVlcInstance; the stand-in player never throws it.
 */
package org.videolan.libvlc;

public class LibVlcException extends Exception {
}
