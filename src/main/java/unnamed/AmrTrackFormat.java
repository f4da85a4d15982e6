package unnamed;

import android.media.MediaFormat;
import android.os.Build;

public final class AmrTrackFormat extends Format {
    public final int[] bitrates;
    public final int channelCount;
    public final String mimeType;
    public final int sampleRate;

    public AmrTrackFormat(String str, int i, int[] iArr, int i2) {
        this.mimeType = str;
        this.sampleRate = i;
        this.bitrates = iArr;
        this.channelCount = i2;
    }

    @Override // unnamed.Format
    public final Packetizer createPacketizer(Info info) {
        return new Packetizer(1, this.channelCount);
    }

    @Override // unnamed.Format
    public final MediaFormat createMediaFormat(Info info) {
        MediaFormat createAudioFormat = MediaFormat.createAudioFormat(this.mimeType, this.sampleRate, 1);
        createAudioFormat.setInteger("bitrate", Bitrates.nearest(this.bitrates, info.bitrate));
        return createAudioFormat;
    }

    @Override // unnamed.Format
    public final Writer createWriter(MediaFormat mediaFormat, String str, Options options) throws IllegalAccessException {
        if (Build.VERSION.SDK_INT < 26) {
            throw new IllegalAccessException("AMR requires min API version: 26");
        } else if (str != null) {
            return new Muxer(2, str, false);
        } else {
            Logger.warn("Path not provided. Stream is not supported.");
            return null;
        }
    }

    @Override // unnamed.Format
    public final String getMimeType() {
        return this.mimeType;
    }
}
