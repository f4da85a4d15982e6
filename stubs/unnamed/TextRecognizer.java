// Stand-in for the ML Kit text recognizer, handing on to the tesseract command (TSV output).
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class TextRecognizer implements RecognizerService {
    public Future process(InputImage image) {
        CompletableFuture result = new CompletableFuture();
        try {
            // Recognition runs on the calling thread, so the future is already done when returned,
            // unlike ML Kit, whose process returns a Task that completes later.
            result.complete(recognize(image.bitmap));
        } catch (Exception e) {
            result.completeExceptionally(e);
        }
        return result;
    }

    private static TextResult recognize(Bitmap bitmap) throws Exception {
        File png = File.createTempFile("ocr", ".png");
        try {
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process process = new ProcessBuilder("tesseract", png.getPath(), "stdout", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Columns: level page block paragraph line word left top width height confidence text.
            LinkedHashMap<String, TextBlock> blocks = new LinkedHashMap<>();
            LinkedHashMap<String, StringBuilder> lineTexts = new LinkedHashMap<>();
            LinkedHashMap<String, Rect> lineBoxes = new LinkedHashMap<>();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                reader.readLine();
                for (String row = reader.readLine(); row != null; row = reader.readLine()) {
                    String[] cells = row.split("\t", -1);
                    if (cells.length < 12 || !cells[0].equals("5") || cells[11].trim().isEmpty()) {
                        continue;
                    }
                    String block = cells[1] + "/" + cells[2];
                    String line = block + "/" + cells[3] + "/" + cells[4];
                    int left = Integer.parseInt(cells[6]);
                    int top = Integer.parseInt(cells[7]);
                    Rect word = new Rect(left, top, left + Integer.parseInt(cells[8]), top + Integer.parseInt(cells[9]));
                    if (!blocks.containsKey(block)) {
                        blocks.put(block, new TextBlock());
                    }
                    StringBuilder text = lineTexts.get(line);
                    if (text == null) {
                        lineTexts.put(line, new StringBuilder(cells[11].trim()));
                        lineBoxes.put(line, word);
                    } else {
                        text.append(' ').append(cells[11].trim());
                        lineBoxes.get(line).union(word);
                    }
                }
            }
            if (process.waitFor() != 0) {
                throw new IllegalStateException("tesseract failed");
            }
            StringBuilder all = new StringBuilder();
            for (String line : lineTexts.keySet()) {
                String block = line.substring(0, line.indexOf('/', line.indexOf('/') + 1));
                blocks.get(block).lines.add(new TextSymbol(lineTexts.get(line).toString(), lineBoxes.get(line)));
                if (all.length() > 0) {
                    all.append('\n');
                }
                all.append(lineTexts.get(line));
            }
            List<TextBlock> list = new ArrayList<>(blocks.values());
            return new TextResult(list, all.toString());
        } finally {
            png.delete();
        }
    }
}
