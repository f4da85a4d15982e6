/*
 * Describes an audio track format by MIME type, sample rate, allowed bitrates and channel count,
 * and builds from it what an encoding pipeline needs: a Packetizer, a MediaFormat and an output
 * Writer. Output goes only to a file path through a 3GPP MediaMuxer, on API 26 or later.
 */
package unnamed;

import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;

public final class AmrTrackFormat extends Format {
    public final int[] bitrates;
    public final int channelCount;
    public final String mimeType;
    public final int sampleRate;

    public AmrTrackFormat(String mimeType, int sampleRate, int[] bitrates, int channelCount) {
        this.mimeType = mimeType;
        this.sampleRate = sampleRate;
        this.bitrates = bitrates;
        this.channelCount = channelCount;
    }

    @Override
    public final Packetizer createPacketizer(Info info) {
        return new Packetizer(1, this.channelCount);
    }

    @Override
    public final MediaFormat createMediaFormat(Info info) {
        // The MediaFormat is always created mono, whatever channelCount holds, and the requested
        // info.bitrate is passed through Bitrates.nearest with the allowed list.
        MediaFormat format = MediaFormat.createAudioFormat(this.mimeType, this.sampleRate, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, Bitrates.nearest(this.bitrates, info.bitrate));
        return format;
    }

    @Override
    public final Writer createWriter(MediaFormat mediaFormat, String path, Options options) throws IllegalAccessException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new IllegalAccessException("AMR requires min API version: 26");
        } else if (path != null) {
            return new Muxer(MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP, path, false);
        } else {
            // With no path no writer is made, and the caller gets null rather than an exception.
            Logger.warn("Path not provided. Stream is not supported.");
            return null;
        }
    }

    @Override
    public final String getMimeType() {
        return this.mimeType;
    }
}
