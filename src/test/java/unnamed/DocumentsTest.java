package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.content.Intent;

import com.caldatra.call_my_agent.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {
    private MainActivity activity;

    private Answer pick(byte[] content) throws Exception {
        Answer answer = Answer.call(activity, "caldatra/documents", "pick", null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertArrayEquals(new String[]{"image/*", "application/pdf"},
                picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        if (content == null) {
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            return answer;
        }
        Uri uri = Uri.parse("content://docs/" + content.length);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return answer.await();
    }

    @Test
    public void pickedPictureIsStoredEncryptedWithItsText() throws Exception {
        activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(60);
        new Canvas(page).drawText("INVOICE 42", 40, 100, paint);
        new Canvas(page).drawText("TOTAL 17", 40, 220, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.PNG, 100, png);

        Answer picked = pick(png.toByteArray());
        assertNull(picked.error);
        Map document = (Map) picked.value;
        assertEquals("INVOICE 42\nTOTAL 17", document.get("text"));
        assertEquals("image/jpeg", document.get("mime"));
        String file = (String) document.get("file");
        byte[] image = (byte[]) Answer.call(activity, "caldatra/documents", "read",
                Map.of("file", file, "suffix", "bin")).await().value;
        assertEquals(900, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        byte[] thumb = (byte[]) Answer.call(activity, "caldatra/documents", "read",
                Map.of("file", file, "suffix", "thumb")).await().value;
        assertArrayEquals((byte[]) document.get("thumb"), thumb);
        assertEquals(360, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        assertEquals("Not a document file.", Answer.call(activity, "caldatra/documents", "read",
                Map.of("file", "../x", "suffix", "bin")).await().error);
    }

    @Test
    public void badPicksAnswerErrorsOrNull() throws Exception {
        activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        Answer cancelled = pick(null);
        assertTrue(cancelled.done);
        assertNull(cancelled.value);
        assertEquals("Document isn't a picture this phone can open.", pick(new byte[]{1, 2, 3}).error);
        assertEquals("Document is larger than 30 MB.", pick(new byte[30 * 1024 * 1024 + 1]).error);
    }

    @Test
    public void rowsJoinByCentreThenLeft() {
        TextBlock block = new TextBlock();
        block.lines.add(new TextSymbol("world", new android.graphics.Rect(300, 12, 400, 32)));
        block.lines.add(new TextSymbol("second", new android.graphics.Rect(0, 60, 90, 80)));
        block.lines.add(new TextSymbol("hello", new android.graphics.Rect(10, 10, 100, 30)));
        assertEquals("hello world\nsecond", DocumentStore.extractText(new TextResult(java.util.List.of(block), "x")));
        assertEquals("x", DocumentStore.extractText(new TextResult(java.util.List.of(), " x ")));
    }
}
