// Stand-in for the audio recorder plugin's writer options.
package unnamed;

public final class Options {
}
