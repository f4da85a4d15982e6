/*
 * Reads a picked content URI into memory, turns it into a stored document and returns a map
 * describing it. PDFs are copied to a temporary cache file so PdfRenderer can render up to five
 * pages, which feed text recognition and a first-page thumbnail. Images are decoded, flattened
 * onto white, re-encoded as JPEG and recognized. Both paths encrypt their bytes with one AES key
 * from getFileKey, which unwraps or creates it through the Keystore key and caches it in fileKey,
 * then write "bin" and "thumb" files named by a random UUID. readDocument reverses that layout.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Imports photos and PDFs into the app's private files. Each stored file is
 * AES/GCM-encrypted with a random key that is itself wrapped by a key held in
 * the Android KeyStore; the recognized text and a JPEG thumbnail are returned
 * with the file's details. Imports are capped at 30 MB.
 */
public final class DocumentStore {

    /**
     * Checked against the running total while streaming, so a source of 30 MB plus one byte is
     * rejected before it is fully buffered.
     */
    private static final int MAX_BYTES = 30 * 1024 * 1024;
    /**
     * getKeystoreKey looks up this alias and, only when nothing is stored under it, creates a
     * 256-bit AES/GCM key there.
     */
    private static final String KEY_ALIAS = "cma_documents_key";

    /**
     * Set by getFileKey after the first unwrap or creation, so every later call returns it without
     * reading preferences or the Keystore again.
     */
    public static volatile SecretKeySpec fileKey;
    public static final DocumentStore INSTANCE = new DocumentStore();
    public static final DocumentPatterns patterns = new DocumentPatterns();
    public static final TextRecognizerProvider recognizer;

    static {
        // recognizeText obtains its recognizer from this provider on each call.
        recognizer = new TextRecognizerProvider(new RecognizerFactory(1));
    }

    /**
     * Returns an opaque bitmap, or null when decoding yields nothing or throws. On Android P and
     * later ImageDecoder is used; earlier versions pick a power-of-two sample size first.
     */
    public static Bitmap decodeImage(byte[] bytes) {
        try {
            Bitmap bitmap;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(bytes)),
                    new HeaderDecodedListener());
            } else {
                android.graphics.BitmapFactory.Options options =
                    new android.graphics.BitmapFactory.Options();
                // This pass only fills outWidth and outHeight; no pixels are allocated.
                options.inJustDecodeBounds = true;
                android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int sample = 1;
                // The sample doubles while halving again would still leave the long side at 2400
                // px or more: for a 10000 px side, 5000 and 2500 pass, 1250 fails, so sample is 4
                // and the decode is 2500 px.
                while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 2400) {
                    sample *= 2;
                }
                android.graphics.BitmapFactory.Options decodeOptions =
                    new android.graphics.BitmapFactory.Options();
                decodeOptions.inSampleSize = sample;
                bitmap = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
            }
            // Transparent images are drawn over white so their empty areas become white before the
            // JPEG encoding done later, which has no alpha channel.
            if (bitmap != null && bitmap.hasAlpha()) {
                Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(opaque);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0f, 0f, null);
                // The source bitmap is recycled here, so callers only ever hold the returned copy.
                bitmap.recycle();
                return opaque;
            }
            return bitmap;
        } catch (Exception e) {
            // Any decoder exception becomes null, which importDocument reports as a picture the
            // phone can't open.
            return null;
        }
    }

    /**
     * Shrinks so the longer side is at most 360 px, never enlarging, then encodes JPEG at quality
     * 80; a 1700x2200 page gives scale 360/2200 and a 278x360 thumbnail.
     */
    public static byte[] createThumbnail(Bitmap bitmap) {
        double scale = Math.min(1.0, 360.0 / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // The floor of 1 keeps a very thin image from producing a zero dimension.
        int width = Math.max(1, (int) (bitmap.getWidth() * scale));
        int height = Math.max(1, (int) (bitmap.getHeight() * scale));
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 80, out);
        byte[] result = out.toByteArray();
        // Only a new scaled copy is recycled; the caller's bitmap stays theirs to release.
        if (resized != bitmap) resized.recycle();
        return result;
    }

    // ---- encryption key (AES/GCM, with the key wrapped by the Android Keystore) ----

    public static SecretKey getKeystoreKey() throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // Loading with null initializes the Android key store; reusing an existing key keeps
        // previously wrapped file keys decryptable.
        store.load(null);
        if (store.getKey(KEY_ALIAS, null) instanceof SecretKey key) return key;
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256).build());
        return generator.generateKey();
    }

    /**
     * The wrapped key lives in the "cma_documents" preferences under "file_key" as Base64 of a
     * 12-byte IV followed by the GCM ciphertext and tag of a 32-byte key. Synchronized so
     * concurrent first calls on this instance cannot each generate and store a different key.
     */
    public final synchronized SecretKey getFileKey(Context context) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec cached = fileKey;
        if (cached != null) return cached;
        android.content.SharedPreferences prefs =
            context.getSharedPreferences("cma_documents", Context.MODE_PRIVATE);
        SecretKeySpec key;
        String stored = prefs.getString("file_key", null);
        if (stored != null) {
            byte[] record = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes of the record are the IV and the rest is ciphertext plus the
            // 16-byte tag, 60 bytes in all before Base64.
            cipher.init(Cipher.DECRYPT_MODE, getKeystoreKey(),
                new GCMParameterSpec(128, record, 0, 12));
            byte[] decrypted = cipher.doFinal(record, 12, record.length - 12);
            key = new SecretKeySpec(decrypted, "AES");
        } else {
            byte[] rawKey = new byte[32];
            new SecureRandom().nextBytes(rawKey);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is supplied, so the cipher generates one; getIV reads it back so it can be
            // stored ahead of the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, getKeystoreKey());
            // commit writes synchronously, so the wrapped key is persisted before any file is
            // encrypted with it.
            prefs.edit().putString("file_key", Base64.encodeToString(
                ByteArrays.concat(cipher.getIV(), cipher.doFinal(rawKey)),
                Base64.NO_WRAP)).commit();
            key = new SecretKeySpec(rawKey, "AES");
        }
        fileKey = key;
        return key;
    }

    /**
     * Output is a fresh 12-byte random nonce, then the ciphertext, then a 16-byte tag: 1000
     * plaintext bytes become 1028. readDocument splits records the same way.
     */
    public final byte[] encrypt(Context context, byte[] plaintext) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, getFileKey(context), new GCMParameterSpec(128, nonce));
        return ByteArrays.concat(nonce, cipher.doFinal(plaintext));
    }

    // ---- storage layout & reading ----

    public static File getCacheSubdir(Context context, String name) {
        // The mkdirs result is ignored because the directory usually exists already.
        File directory = new File(context.getCacheDir(), name);
        directory.mkdirs();
        return directory;
    }

    /**
     * Ids must match patterns.idPattern before they reach a path; otherwise Errors.fail is called
     * and null returned. Files live under filesDir/documents as "<id>.<suffix>", such as the "bin"
     * and "thumb" pairs written on import.
     */
    public static File getDocumentFile(Context context, String id, String suffix) {
        if (!patterns.idPattern.matcher(id).matches()) {
            Errors.fail("Not a document file.");
            return null;
        }
        File directory = new File(context.getFilesDir(), "documents");
        directory.mkdirs();
        return new File(directory, id + "." + suffix);
    }

    /**
     * Returns null when the file is absent; otherwise reads it whole and decrypts with the file
     * key. Any failure, including a GCM tag mismatch, is rethrown unchanged through sneakyThrow.
     */
    public final byte[] readDocument(Context context, String id, String suffix) {
        try {
            File file = getDocumentFile(context, id, suffix);
            if (!file.exists()) return null;
            byte[] record;
            try (FileInputStream stream = new FileInputStream(file)) {
                long length = file.length();
                if (length > Integer.MAX_VALUE) {
                    throw new OutOfMemoryError("File " + file + " is too big (" + length
                        + " bytes) to fit in memory.");
                }
                int size = (int) length;
                record = new byte[size];
                int remaining = size;
                int offset = 0;
                // read may return fewer bytes than asked, so the loop continues until the expected
                // length or end of stream.
                while (remaining > 0) {
                    int read = stream.read(record, offset, remaining);
                    if (read < 0) break;
                    remaining -= read;
                    offset += read;
                }
                // The file shrank after its length was taken, so the array is cut to the bytes
                // actually read.
                if (remaining > 0) {
                    record = Arrays.copyOf(record, offset);
                } else {
                    // the file grew after its length was taken: read the rest as well
                    int extra = stream.read();
                    if (extra != -1) {
                        ExposedByteArrayOutputStream overflow = new ExposedByteArrayOutputStream(8193);
                        overflow.write(extra);
                        byte[] chunk = new byte[8192];
                        for (int read = stream.read(chunk); read >= 0; read = stream.read(chunk)) {
                            overflow.write(chunk, 0, read);
                        }
                        // A negative sum means the int total overflowed.
                        int total = overflow.size() + size;
                        if (total < 0) {
                            throw new OutOfMemoryError("File " + file + " is too big to fit in memory.");
                        }
                        byte[] tail = overflow.buffer();
                        record = Arrays.copyOf(record, total);
                        // Only overflow.size() bytes are copied, since the buffer may be longer
                        // than its content.
                        System.arraycopy(tail, 0, record, size, overflow.size());
                    }
                }
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The nonce is the first 12 bytes of the record, matching what encrypt wrote.
            cipher.init(Cipher.DECRYPT_MODE, getFileKey(context), new GCMParameterSpec(128, record, 0, 12));
            return cipher.doFinal(record, 12, record.length - 12);
        } catch (Throwable thrown) {
            // Checked exceptions pass through without being wrapped or declared.
            throw sneakyThrow(thrown);
        }
    }

    // ---- import pipeline ----

    public final Map importDocument(Context context, Uri uri) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The display name falls back to "Document" when the query fails or returns nothing; any
        // query error is swallowed.
        ContentResolver resolver = context.getContentResolver();
        String name = "Document";
        try {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String value = cursor.getString(0);
                    if (value != null) name = value;
                }
            }
        } catch (Exception ignored) {}
        String mime = resolver.getType(uri);
        if (mime == null) {
            // The fallback is case-sensitive: "scan.pdf" becomes application/pdf, but "scan.PDF"
            // and anything else are treated as JPEG.
            mime = name.endsWith(".pdf") ? "application/pdf" : "image/jpeg";
        }
        byte[] data;
        try (InputStream stream = resolver.openInputStream(uri)) {
            // A null stream from the resolver is reported as an unopenable file.
            if (stream == null) throw new IllegalArgumentException(name + " couldn't be opened.");
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[64 * 1024];
            long total = 0;
            int count;
            while ((count = stream.read(chunk)) >= 0) {
                total += count;
                // The limit is tested before the chunk is buffered, so memory never holds more
                // than 30 MB of imported data.
                if (total > MAX_BYTES) {
                    throw new IllegalArgumentException(name + " is larger than 30 MB.");
                }
                buffer.write(chunk, 0, count);
            }
            data = buffer.toByteArray();
        }
        if (mime.equals("application/pdf")) {
            String id = UUID.randomUUID().toString();
            String text = "";
            // PdfRenderer needs a seekable file descriptor, so the bytes are written to a cache
            // file named after the new document id.
            File temporary = new File(getCacheSubdir(context, "doc-tmp"), id + ".pdf");
            byte[] thumbnail = null;
            int pageCount = 0;
            try {
                FileUtils.writeBytes(temporary, data);
                try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(temporary,
                    ParcelFileDescriptor.MODE_READ_ONLY)) {
                    try (PdfRenderer renderer = new PdfRenderer(descriptor)) {
                        pageCount = renderer.getPageCount();
                        List<String> pageTexts = new ArrayList<>();
                        int limit = Math.min(pageCount, 5); // text is recognized on at most five pages
                        for (int index = 0; index < limit; index++) {
                            // Pages render 1700 px wide; page 0 also supplies the thumbnail before
                            // it is recycled.
                            Bitmap page = renderPage(renderer, index, 1700);
                            if (index == 0) thumbnail = createThumbnail(page);
                            pageTexts.add(recognizeText(page));
                            page.recycle();
                        }
                        // Pages are separated by a blank line, and pages whose recognition failed
                        // contribute empty strings.
                        text = String.join("\n\n", pageTexts).trim();
                    }
                }
            } catch (Exception ignored) {
                // a PDF that can't be rendered is still stored, with whatever was read so far
            } finally {
                // The temporary copy is removed whether or not rendering succeeded.
                temporary.delete();
            }
            // The original PDF bytes are stored, not the renders; a thumbnail file exists only if
            // page 0 rendered.
            FileUtils.writeBytes(getDocumentFile(context, id, "bin"), encrypt(context, data));
            if (thumbnail != null) {
                FileUtils.writeBytes(getDocumentFile(context, id, "thumb"), encrypt(context, thumbnail));
            }
            // For PDFs "size" is the original byte count, "pages" the full page count, even past
            // the five recognized, and "thumb" may be null.
            return MapBuilder.mapOf(
                new FieldPair("file", id),
                new FieldPair("name", name),
                new FieldPair("mime", "application/pdf"),
                new FieldPair("size", data.length),
                new FieldPair("pages", pageCount),
                new FieldPair("text", text),
                new FieldPair("thumb", thumbnail)
            );
        }
        Bitmap original = decodeImage(data);
        if (original == null) {
            Errors.fail(name + " isn't a picture this phone can open.");
            return null;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // The stored image is this quality-88 re-encoding, so "size" reports it rather than the
        // source byte count.
        original.compress(Bitmap.CompressFormat.JPEG, 88, jpeg);
        byte[] imageData = jpeg.toByteArray();
        String text = recognizeText(original);
        byte[] thumbnail = createThumbnail(original);
        // Recycled only after recognition and the thumbnail no longer need the pixels.
        original.recycle();
        String id = UUID.randomUUID().toString();
        FileUtils.writeBytes(getDocumentFile(context, id, "bin"), encrypt(context, imageData));
        FileUtils.writeBytes(getDocumentFile(context, id, "thumb"), encrypt(context, thumbnail));
        return MapBuilder.mapOf(
            new FieldPair("file", id),
            new FieldPair("name", name),
            new FieldPair("mime", "image/jpeg"),
            new FieldPair("size", imageData.length),
            new FieldPair("pages", 1),
            new FieldPair("text", text),
            new FieldPair("thumb", thumbnail)
        );
    }

    public static Bitmap renderPage(PdfRenderer renderer, int index, int width) {
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            // Height keeps the page's aspect ratio within 1 to 4000 px; a 612x792 page at width
            // 1700 gives 2200.
            int pageHeight = IntMath.clamp((int) (width * (double) page.getHeight() / page.getWidth()), 1, 4000);
            Bitmap result = Bitmap.createBitmap(width, pageHeight, Bitmap.Config.ARGB_8888);
            // Filled white first so areas the page leaves unpainted come out white rather than
            // transparent.
            result.eraseColor(Color.WHITE);
            page.render(result, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return result;
        }
    }

    /**
     * Runs the recognizer on the bitmap and waits for its result; any failure yields an empty
     * string, so an import proceeds without text.
     */
    public static String recognizeText(Bitmap bitmap) {
        try {
            RecognizerService service = recognizer.get();
            InputImage image = InputImage.fromBitmap(bitmap);
            Object result = TaskAwaiter.await(((TextRecognizer) service).process(image));
            return extractText((TextResult) result);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- PDF viewer state ----

    public static PdfRenderer renderer;
    /**
     * renderer, descriptor and documentFile are the PDF viewer's open resources; release closes
     * and clears them together.
     */
    public static ParcelFileDescriptor descriptor;
    public static File documentFile;

    /**
     * Each resource is closed in its own try so one failing close doesn't stop the rest;
     * everything is then set to null, making a second call a no-op.
     */
    public final synchronized void release() {
        try {
            if (renderer != null) renderer.close();
        } catch (Exception ignored) {}
        try {
            if (descriptor != null) descriptor.close();
        } catch (Exception ignored) {}
        if (documentFile != null) documentFile.delete();
        renderer = null;
        descriptor = null;
        documentFile = null;
    }

    // ---- OCR text extraction ----

    public static String extractText(TextResult result) {
        // Collects every line of every block, taking each block's line list under the block's
        // lock.
        List<Object> elements = new ArrayList<>();
        for (TextBlock block : (Iterable<TextBlock>) Collections.unmodifiableList(result.blocks)) {
            AbstractList lines;
            synchronized (block) {
                lines = block.lines;
            }
            elements.addAll(lines);
        }
        List<TextBox> boxes = new ArrayList<>();
        for (Object element : elements) {
            RecognizedText symbol = (TextSymbol) element;
            Rect bounds = symbol.boundingBox;
            boxes.add(new TextBox(symbol.text != null ? symbol.text : "",
                bounds.top, bounds.bottom, bounds.left));
        }
        // With no line boxes, the recognizer's full text is returned trimmed.
        if (boxes.isEmpty()) return result.text.trim();
        // group boxes into rows by their vertical centers
        List<List<TextBox>> rows = new ArrayList<>();
        // Boxes are taken in BoxComparator order and compared only with the last row, so that
        // order decides the grouping.
        for (TextBox box : (List<TextBox>) ListUtils.sortedWith(boxes, new BoxComparator(2))) {
            List<TextBox> row = (List<TextBox>) ListUtils.lastOrNull(rows);
            boolean sameRow = false;
            if (row != null) {
                int center = 0;
                for (TextBox item : row) center += (item.top + item.bottom) / 2;
                // Integer mean of the row's vertical centers.
                center /= row.size();
                int distance = Math.abs((box.top + box.bottom) / 2 - center);
                int rowHeight = 1;
                for (TextBox item : row) {
                    rowHeight = Math.max(rowHeight, Math.max(1, item.bottom - item.top));
                }
                // A box joins the row when its center lies within half the larger of the row's
                // tallest box and its own height. Row box 100-140 (center 120, height 40): box
                // 110-150 has center 130, distance 10 ≤ 20, same row; box 150-190 is 50 away, new
                // row.
                sameRow = distance <= Math.max(rowHeight,
                    Math.max(1, box.bottom - box.top)) / 2;
            }
            if (sameRow) {
                row.add(box);
            } else {
                ArrayList<TextBox> newRow = new ArrayList<>();
                newRow.add(box);
                rows.add(newRow);
            }
        }
        // Each row is formatted by RowJoiner and rows are separated by newlines.
        return ListUtils.joinToString(rows, "\n", null, null, new RowJoiner(4), 30).trim();
    }

    /**
     * The unchecked cast to the erased type T lets any Throwable leave without a throws clause;
     * the method never returns, and its return type only lets callers write "throw
     * sneakyThrow(...)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
