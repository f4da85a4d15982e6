// Stand-in for an event that the Kotlin-side listener receives (only named as a type).
package unnamed;

public final class Event {
}
