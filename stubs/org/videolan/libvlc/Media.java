/*
 * Plain stand-in for the player library's media item (org.videolan.libvlc.Media): a media location
 * (MRL) for the stand-in LibVLC.
 */
package org.videolan.libvlc;

public class Media {

    final String mrl;

    public Media(LibVLC libVLC, String mrl) {
        this.mrl = mrl;
    }
}
