// Stand-in for the audio recorder plugin's output writer.
package unnamed;

public interface Writer {
}
