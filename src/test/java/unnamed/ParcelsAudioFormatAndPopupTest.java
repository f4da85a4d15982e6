/*
 * Covers several small pieces: parcelable round trips, a request value class, a credential clear
 * request, an AMR track format with its writer and packetizer, and a popup runnable. Depending on
 * its kind, the runnable either invalidates panels or shows a popup with a fade. Parcels are
 * written, rewound and read back through their CREATOR. The popup tests set the fields of Popup by
 * hand and run PopupRunnable with kind 0 or 1 directly.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.credentials.ClearCredentialStateRequest;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ParcelsAudioFormatAndPopupTest {
    /**
     * Writes the value, rewinds, and reads it back with the creator. It then asserts that reading
     * stopped exactly at the end of the written data, so writer and reader agree field by field
     * with nothing left over.
     */
    private static Object roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Object back = creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return back;
    }

    @Test
    public void parcelsRoundTripFieldByField() {
        AccountInfoParcel a = (AccountInfoParcel) roundTrip(
            new AccountInfoParcel("id7", null, "Ann Lee", true, -9, "", false), AccountInfoParcel.CREATOR);
        assertEquals("id7", a.id);
        assertNull(a.email);
        assertEquals("Ann Lee", a.displayName);
        assertTrue(a.verified);
        assertEquals(-9, a.flags);
        assertEquals("", a.avatarUrl);
        assertFalse(a.active);
        ReminderParcel r = (ReminderParcel) roundTrip(
            new ReminderParcel(null, "Call the bank", null, false, 3, null, true), ReminderParcel.CREATOR);
        assertNull(r.name);
        assertEquals("Call the bank", r.summary);
        assertNull(r.phone);
        assertFalse(r.ringing);
        assertEquals(3, r.priority);
        assertNull(r.label);
        assertTrue(r.enabled);
    }

    @Test
    public void wrapperRevokeRequestAndClearRequest() {
        WrappedObject object = new WrappedObject();
        assertSame(object, new SafeParcelWrapper(object).wrapped);

        List<String> scopes = Arrays.asList("email", "profile");
        PlatformRevokeAccessRequest req = new PlatformRevokeAccessRequest("a@b.c", scopes);
        PlatformRevokeAccessRequest same = new PlatformRevokeAccessRequest("a@b.c", Arrays.asList("email", "profile"));
        assertEquals(req, same);
        assertEquals(req.hashCode(), same.hashCode());
        assertNotEquals(req, new PlatformRevokeAccessRequest("x@b.c", scopes));
        // Equality compares the email and the scope list by content, so a fresh list with the same
        // items is equal but a shorter list is not.
        assertNotEquals(req, new PlatformRevokeAccessRequest("a@b.c", Arrays.asList("email")));
        assertNotEquals(req, null);
        assertNotEquals(req, "a@b.c");
        assertEquals(new PlatformRevokeAccessRequest(null, null), new PlatformRevokeAccessRequest(null, null));
        assertEquals("PlatformRevokeAccessRequest(accountEmail=a@b.c, scopes=[email, profile])", req.toString());

        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // The bundle given to the helper comes back as the request's data.
        ClearCredentialStateRequest clear = CredentialHelper.newClearRequest(bundle);
        assertEquals("v", clear.getData().getString("k"));
    }

    @Test
    public void amrFormatWriterAndPacketizer() throws Exception {
        int[] rates = {4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200};
        // The last argument, 2, shows up later as the packetizer's channel count, while the media
        // format states one channel.
        AmrTrackFormat amr = new AmrTrackFormat("audio/3gpp", 8000, rates, 2);
        // The requested bit rate is matched to the nearest of the eight supported rates. 12000
        // gives 12200, which is 200 away against 1800 for 10200. 6200 gives 5900, which is 300
        // away against 500 for 6700.
        MediaFormat format = amr.createMediaFormat(new Info(12000));
        assertEquals("audio/3gpp", format.getString(MediaFormat.KEY_MIME));
        assertEquals(8000, format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        assertEquals(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
        assertEquals(12200, format.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(5900, amr.createMediaFormat(new Info(6200)).getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals("audio/3gpp", amr.getMimeType());

        File out = File.createTempFile("rec", ".3gp");
        // When a path is given, the writer is a Muxer set to 3GPP output.
        Muxer muxer = (Muxer) amr.createWriter(format, out.getPath(), new Options());
        assertEquals(MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP, muxer.format);
        assertNotNull(muxer.muxer);
        // Without a path no writer is made, and the reason is logged under the Recorder tag.
        assertNull(amr.createWriter(format, null, new Options()));
        assertEquals("Path not provided. Stream is not supported.", ShadowLog.getLogsForTag("Recorder").get(0).msg);

        assertEquals(2, amr.createPacketizer(new Info(12200)).channelCount);
    }

    @Test
    public void kindZeroInvalidatesPanelsByFeatureBits() {
        // Each row holds the pending feature bits, followed by the panels expected to be
        // invalidated. Bit 1 gives panel 0, bit 4096 gives panel 108, both bits together give both
        // panels, and bit 2 gives none.
        int[][] cases = {{1 | 4096, 0, 108}, {1, 0}, {4096, 108}, {2}};
        for (int[] c : cases) {
            Popup popup = new Popup();
            popup.pendingFeatures = c[0];
            popup.invalidatePending = true;
            new PopupRunnable(popup, 0).run();
            assertEquals(c.length - 1, popup.stalePanels.size());
            for (int i = 1; i < c.length; i++) {
                assertTrue(popup.stalePanels.contains(c[i]));
            }
            // A run clears both the pending flag and the feature bits.
            assertFalse(popup.invalidatePending);
            assertEquals(0, popup.pendingFeatures);
        }
    }

    private static Popup popup(boolean decorInstalled, boolean laidOut) {
        Application app = RuntimeEnvironment.getApplication();
        Popup popup = new Popup();
        popup.contentView = new FrameLayout(app);
        // The content starts out GONE, so a VISIBLE result shows that the runnable made it
        // visible.
        popup.contentView.setVisibility(View.GONE);
        popup.popupWindow = new PopupWindow(popup.contentView);
        popup.decorInstalled = decorInstalled;
        popup.decorView = new FrameLayout(app);
        // Calling layout gives the decor a size, which is what counts as laid out here.
        if (laidOut) {
            popup.decorView.layout(0, 0, 100, 100);
        }
        return popup;
    }

    @Test
    public void kindOneShowsPopupAndFadesInOnlyOverALaidOutDecor() {
        // In both cases one condition for the fade is missing: the decor is laid out but not
        // installed, or installed but not laid out. Both must show at full alpha straight away.
        boolean[][] atOnce = {{false, true}, {true, false}};
        for (boolean[] c : atOnce) {
            Popup popup = popup(c[0], c[1]);
            // An animator already stored on the popup must not keep the popup from showing at once
            // at full alpha.
            Animator old = ViewAnimator.animate(popup.contentView);
            popup.fadeAnimator = old;
            new PopupRunnable(popup, 1).run();
            assertTrue(popup.popupWindow.isShowing());
            assertEquals(1.0f, popup.contentView.getAlpha(), 0f);
            assertEquals(View.VISIBLE, popup.contentView.getVisibility());
        }
        // Only a decor that is both installed and laid out gets the fade. Alpha starts at 0 with
        // an animator set, and after the main looper idles for two seconds it reaches 1 and the
        // animator field is cleared.
        Popup popup = popup(true, true);
        new PopupRunnable(popup, 1).run();
        assertTrue(popup.popupWindow.isShowing());
        assertEquals(0.0f, popup.contentView.getAlpha(), 0f);
        assertNotNull(popup.fadeAnimator);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1.0f, popup.contentView.getAlpha(), 0f);
        assertEquals(View.VISIBLE, popup.contentView.getVisibility());
        assertNull(popup.fadeAnimator);
    }
}
