// Stand-in for the ML Kit recognizer options: kind 1 makes a Latin-script text recognizer.
package unnamed;

public final class RecognizerFactory {
    public final int kind;

    public RecognizerFactory(int kind) {
        this.kind = kind;
    }

    public RecognizerService create() {
        switch (kind) {
            case 1:
                return new TextRecognizer();
            default:
                throw new IllegalArgumentException("Unknown recognizer " + kind);
        }
    }
}
