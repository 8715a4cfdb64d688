/*
 * Plain stand-in for the player library's play list (org.videolan.libvlc.MediaList), which
 * LibVLC.playIndex plays from.
 */
package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.List;

public class MediaList {

    private final List<Media> items = new ArrayList<>();

    public void clear() {
        items.clear();
    }

    public void add(Media media) {
        items.add(media);
    }

    Media get(int index) {
        return items.get(index);
    }
}
