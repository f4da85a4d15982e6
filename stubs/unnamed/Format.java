// Stand-in for the audio recorder plugin's base of output formats.
package unnamed;

import android.media.MediaFormat;

public abstract class Format {
    public abstract Packetizer createPacketizer(Info info);

    public abstract MediaFormat createMediaFormat(Info info);

    public abstract Writer createWriter(MediaFormat mediaFormat, String path, Options options) throws IllegalAccessException;

    public abstract String getMimeType();
}
