package unnamed;

/**
 * An event, known by its name.
 */
public class Event {
    public final String name;

    public Event(String name) {
        this.name = name;
    }
}
