/*
 * Groups a config entry, its options and an int index in final fields, with no behaviour of its
 * own.
 */
package unnamed;

public final class ConfigBundle {
    public final ConfigEntry config;
    public final ConfigOptions options;
    public final int index;

    public ConfigBundle(ConfigEntry config, ConfigOptions options, int index) {
        this.config = config;
        this.options = options;
        this.index = index;
    }
}
