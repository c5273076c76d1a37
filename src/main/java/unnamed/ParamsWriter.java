package unnamed;

import java.io.IOException;

/**
 * Writes the params fields in the order first, second, third. The messageWriter argument is not
 * kept.
 */
public class ParamsWriter implements MessageWriter.FieldWriter {
    public final Params params;

    public ParamsWriter(MessageWriter messageWriter, Params paramsIn) {
        this.params = paramsIn;
    }

    @Override
    public void write(wi output) throws IOException {
        ParamsCodec.write(output, this.params.first, this.params.second, this.params.third);
    }
}
