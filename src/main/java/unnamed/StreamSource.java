package unnamed;

import java.io.InputStream;

public class StreamSource {

    /**
     * throw null raises NullPointerException. Callers need a subclass that overrides this.
     */
    public InputStream openStream() {
        // No stream is available from this base implementation.
        throw null;
    }

}
