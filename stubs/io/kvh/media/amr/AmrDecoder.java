/*
 * Plain stand-in for io.kvh.media.amr.AmrDecoder (an AMR-NB decoder, not served by any registry;
 * no served package decodes AMR). It does not decode speech: decode fills the 160-sample PCM
 * buffer from the frame's payload bytes, spread evenly over the samples and scaled to 16 bits, so
 * a frame with no payload (or a zero one) gives silence and any other frame gives sound.
 */
package io.kvh.media.amr;

public class AmrDecoder {
    /** Frame type in the header byte that carries no speech. */
    private static final int NO_DATA = 15;

    /**
     * Always 1 here, and decode ignores it; the real init makes a native decoder state.
     */
    public static long init() {
        return 1;
    }

    public static void decode(long state, byte[] amrFrame, short[] pcm) {
        int payload = amrFrame == null ? 0 : amrFrame.length - 1;
        if (payload <= 0 || ((amrFrame[0] >> 3) & 0x0F) == NO_DATA) {
            java.util.Arrays.fill(pcm, (short) 0);
            return;
        }
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (short) (amrFrame[1 + i * payload / pcm.length] << 8);
        }
    }
}
