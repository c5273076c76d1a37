package unnamed;

/**
 * The kinds of event; EventTypeMap maps their positions to case numbers and RoutingHandler routes by them.
 */
public final class EventTypes {

    public enum Kind {
        FIRST,
        SECOND,
        THIRD,
        FOURTH,
        FIFTH,
        SIXTH,
        SEVENTH;

        public static Kind[] allValues() {
            return values();
        }
    }
}
