// Stand-in for the dependency-injection provider source (only named as a type).
package unnamed;

public final class ProviderSource {
}
