package unnamed;

import com.crashlytics.android.core.CrashlyticsController;
import com.crashlytics.android.core.SessionProtobufHelper;
import com.crashlytics.android.core.UserMetaData;

import java.io.IOException;

/**
 * Writes the params fields in the order id, name, email. The messageWriter argument is not
 * kept.
 */
public class ParamsWriter implements CrashlyticsController.CodedOutputStreamWriteAction {
    public final UserMetaData params;

    public ParamsWriter(CrashlyticsController messageWriter, UserMetaData paramsIn) {
        this.params = paramsIn;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        SessionProtobufHelper.writeSessionUser(output, this.params.id, this.params.name, this.params.email);
    }
}
