// Stand-in for the ML Kit text recognizer's service type.
package unnamed;

public interface RecognizerService {
}
