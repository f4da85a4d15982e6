// Stand-in for the audio recorder plugin's file writer over the platform muxer.
package unnamed;

import android.media.MediaMuxer;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class Muxer implements Writer {
    public final int format;
    public final boolean stream;
    public final MediaMuxer muxer;

    public Muxer(int format, String path, boolean stream) {
        this.format = format;
        this.stream = stream;
        try {
            this.muxer = new MediaMuxer(path, format);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
