/*
 * Picks a power-of-two sample size once the image header is known and forces a software
 * allocation.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.util.Size;

/**
 * Decodes into a software bitmap, halving the size as the pre-API-28 branch of
 * DocumentStore.decodeImage does: a 9600 px side is decoded at 2400 px.
 */
public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        Size size = info.getSize();
        int sample = 1;
        // Doubles while the halved long side stays at or above 2400: 4800 gives sample 2, 4799
        // keeps full size, so large images land between 2400 and 4799 px.
        while (Math.max(size.getWidth(), size.getHeight()) / (sample * 2) >= 2400) {
            sample *= 2;
        }
        if (sample > 1) {
            decoder.setTargetSampleSize(sample);
        }
    }
}
