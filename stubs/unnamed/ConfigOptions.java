// Stand-in for configuration options (only named as a type).
package unnamed;

public final class ConfigOptions {
}
