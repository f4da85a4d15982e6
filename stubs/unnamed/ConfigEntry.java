// Stand-in for a configuration entry (only named as a type).
package unnamed;

public final class ConfigEntry {
}
