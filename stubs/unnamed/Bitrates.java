// Stand-in for the audio recorder plugin's bitrate helper.
package unnamed;

public final class Bitrates {
    public static int nearest(int[] supported, int wanted) {
        int best = supported[0];
        for (int bitrate : supported) {
            if (Math.abs(bitrate - wanted) < Math.abs(best - wanted)) {
                best = bitrate;
            }
        }
        return best;
    }
}
