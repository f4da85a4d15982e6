// Stand-in for the ML Kit client provider: makes the recognizer once, on first use.
package unnamed;

public final class TextRecognizerProvider {
    public final RecognizerFactory factory;
    private RecognizerService service;

    public TextRecognizerProvider(RecognizerFactory factory) {
        this.factory = factory;
    }

    public synchronized RecognizerService get() {
        if (service == null) {
            service = factory.create();
        }
        return service;
    }
}
