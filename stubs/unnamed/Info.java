// Stand-in for the audio recorder plugin's recording settings.
package unnamed;

public final class Info {
    public final int bitrate;

    public Info(int bitrate) {
        this.bitrate = bitrate;
    }
}
