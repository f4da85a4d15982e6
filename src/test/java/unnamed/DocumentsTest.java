/*
 * Drives the document channel of MainActivity from end to end. A picker result is faked, the
 * activity reads the picked bytes through the content resolver, and the test checks the map it
 * answers, along with what later read, open, page, pageText and close calls return. Pictures are
 * checked for recognised text, a JPEG copy and a thumbnail. PDFs are checked for page count,
 * per-page text and page rendering. A last test checks how recognised text symbols are arranged
 * into rows.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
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

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Native graphics mode makes Canvas, Bitmap and BitmapFactory work on real pixels, and the text,
 * width and rendering checks depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentsTest {
    private MainActivity activity;

    /**
     * Calls pick and then answers the picker that the activity starts. Null content cancels the
     * picker and returns the answer without waiting, since a cancel completes it at once.
     * Otherwise the bytes are served under a content URI and the answer is awaited.
     */
    private Answer pick(byte[] content) throws Exception {
        Answer answer = Answer.call(activity, "caldatra/documents", "pick", null);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker must be an open-document request limited to pictures and PDFs.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertArrayEquals(new String[]{"image/*", "application/pdf"},
                picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        if (content == null) {
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
            return answer;
        }
        // The byte count goes into the URI, so picks of different sizes within one test get
        // distinct URIs.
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
        // The page is handed over as PNG, and the stored copy is expected back as JPEG.
        page.compress(Bitmap.CompressFormat.PNG, 100, png);

        Answer picked = pick(png.toByteArray());
        assertNull(picked.error);
        Map document = (Map) picked.value;
        // The two drawn lines come back as two recognised lines joined by a newline.
        assertEquals("INVOICE 42\nTOTAL 17", document.get("text"));
        assertEquals("image/jpeg", document.get("mime"));
        String file = (String) document.get("file");
        byte[] image = (byte[]) Answer.call(activity, "caldatra/documents", "read",
                Map.of("file", file, "suffix", "bin")).await().value;
        // The stored full image keeps the 900-pixel width of the source, while the thumbnail is
        // scaled down to 360 pixels wide.
        assertEquals(900, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());
        byte[] thumb = (byte[]) Answer.call(activity, "caldatra/documents", "read",
                Map.of("file", file, "suffix", "thumb")).await().value;
        // Reading with suffix thumb must return exactly the thumbnail bytes that came back with
        // the pick.
        assertArrayEquals((byte[]) document.get("thumb"), thumb);
        assertEquals(360, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        // A file name that climbs out with ../ is refused with an error instead of being read.
        assertEquals("Not a document file.", Answer.call(activity, "caldatra/documents", "read",
                Map.of("file", "../x", "suffix", "bin")).await().error);
    }

    /** The picker's provider, which names the type of what it hands over. */
    public static final class PdfProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPdfIsStoredWithItsTextAndOpensPageByPage() throws Exception {
        activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Builds a two-page Letter PDF with one line of Helvetica text on each page.
        try (PDDocument document = new PDDocument()) {
            for (String line : new String[]{"INVOICE 42", "TOTAL 17"}) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 40);
                    content.newLineAtOffset(72, 650);
                    content.showText(line);
                    content.endText();
                }
            }
            document.save(pdf);
        }
        // From here on the docs authority reports a PDF type for the picked URI, while the bytes
        // themselves still come from the registered stream. The picture test never registers this
        // provider.
        ShadowContentResolver.registerProviderInternal("docs", new PdfProvider());

        Map document = (Map) pick(pdf.toByteArray()).value;
        assertEquals("application/pdf", document.get("mime"));
        assertEquals(2, document.get("pages"));
        // Page texts are joined with a blank line between them, unlike the single newline between
        // lines on one page.
        assertEquals("INVOICE 42\n\nTOTAL 17", document.get("text"));
        byte[] thumb = (byte[]) document.get("thumb");
        // One header byte is pinned as well as the width, so the test checks the thumbnail's
        // encoding and not just its size.
        assertEquals((byte) 0xD8, thumb[1]);
        assertEquals(278, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());
        String file = (String) document.get("file");
        // For a PDF, the stored bin file is the original bytes unchanged.
        assertArrayEquals(pdf.toByteArray(), (byte[]) Answer.call(activity, "caldatra/documents", "read",
                Map.of("file", file, "suffix", "bin")).await().value);

        // open answers the page count and keeps a renderer open for the page and pageText calls
        // that follow.
        assertEquals(2, Answer.call(activity, "caldatra/documents", "open", Map.of("file", file)).await().value);
        // Pages are counted from 0, so page 1 is the second page. Rendered at width 612, it comes
        // out 612 by 792, which keeps the Letter proportions.
        byte[] png = (byte[]) Answer.call(activity, "caldatra/documents", "page",
                Map.of("page", 1, "width", 612)).await().value;
        Bitmap page = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(612, page.getWidth());
        assertEquals(792, page.getHeight());
        assertEquals("TOTAL 17", Answer.call(activity, "caldatra/documents", "pageText",
                Map.of("page", 1)).await().value);
        // close releases the renderer, which leaves DocumentStore.renderer null.
        assertTrue(Answer.call(activity, "caldatra/documents", "close", null).done);
        assertNull(DocumentStore.renderer);
    }

    @Test
    public void badPicksAnswerErrorsOrNull() throws Exception {
        activity = Answer.start(new Intent(Intent.ACTION_MAIN));
        // A cancelled pick finishes with a null value and no error.
        Answer cancelled = pick(null);
        assertTrue(cancelled.done);
        assertNull(cancelled.value);
        assertEquals("Document isn't a picture this phone can open.", pick(new byte[]{1, 2, 3}).error);
        // One byte over 30 MB gets the size error, even though the zero bytes are not a picture
        // either, so the size limit is checked before any decoding.
        assertEquals("Document is larger than 30 MB.", pick(new byte[30 * 1024 * 1024 + 1]).error);
    }

    @Test
    public void rowsJoinByCentreThenLeft() {
        TextBlock block = new TextBlock();
        // Rows are grouped by the centre of each box. hello (y 10 to 30, centre 20) and world (y
        // 12 to 32, centre 22) share a row and are ordered by left edge, 10 before 300. second
        // (centre 70) starts a new row. The order in which lines were added doesn't matter.
        block.lines.add(new TextSymbol("world", new android.graphics.Rect(300, 12, 400, 32)));
        block.lines.add(new TextSymbol("second", new android.graphics.Rect(0, 60, 90, 80)));
        block.lines.add(new TextSymbol("hello", new android.graphics.Rect(10, 10, 100, 30)));
        assertEquals("hello world\nsecond", DocumentStore.extractText(new TextResult(java.util.List.of(block), "x")));
        // With no blocks, the result falls back to the whole text, trimmed.
        assertEquals("x", DocumentStore.extractText(new TextResult(java.util.List.of(), " x ")));
    }
}
