// Stand-in for the audio recorder plugin's packetizer of encoded audio.
package unnamed;

public final class Packetizer {
    public final int kind;
    public final int channelCount;

    public Packetizer(int kind, int channelCount) {
        this.kind = kind;
        this.channelCount = channelCount;
    }
}
