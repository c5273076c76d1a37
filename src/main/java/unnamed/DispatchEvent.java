package unnamed;

/**
 * An event to dispatch, with the source it came from.
 */
public class DispatchEvent {
    public final Source source;

    public DispatchEvent(Source source) {
        this.source = source;
    }

    public interface Source {
        EventTypes.Kind getKind();
    }
}
