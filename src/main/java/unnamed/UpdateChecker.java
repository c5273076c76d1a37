/*
 * Checks for an app update in the background. doInBackground downloads a JSON document and parses
 * it with Gson into UpdateInfo. onPostExecute offers the download when the remote version code is
 * above a fixed number. When silent is false, snackbars report the start, the result and
 * connection failures; a silent check shows none of them.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import ru.dralerix.vku.App;
import ru.dralerix.vku.R;

public class UpdateChecker extends AsyncTask<Void, Void, UpdateInfo> {

    public final boolean silent;

    public UpdateChecker(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if (!silent) {
            // Runs on the main thread before the download starts.
            App.showSnackbar(R.string.ext_sync_toast, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public UpdateInfo doInBackground(Void... voids) {
        UpdateInfo updates = null;
        String url = "https://updates.example/app/update.json";

        try {
            URLConnection urlConnection = new URL(url).openConnection();

            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            StringBuilder stringBuilder = new StringBuilder();

            String inputLine;
            while((inputLine = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, which does not change how the JSON parses.
                stringBuilder.append(inputLine);
            }
            bufferedReader.close();

            Gson gson = new Gson();
            updates = gson.fromJson(stringBuilder.toString(), UpdateInfo.class);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();

            if (!silent) {
                App.showSnackbar(R.string.check_connection, Toast.LENGTH_SHORT);
            }
        }

        return updates;
    }

    @Override
    public void onPostExecute(UpdateInfo result) {
        super.onPostExecute(result);

        // result is null after any failure in doInBackground, so the NullPointerException catch is
        // how a failed check is reported.
        try {
            String downloadUrl = result.downloadUrl;
            int remoteVersion = result.getVersionCode();

            // Only a remote version code strictly greater than 5116 triggers the offer; an equal
            // or lower one counts as no update.
            if (remoteVersion > 5116) {
                FragmentNavigator.offerUpdate(downloadUrl, result.getVersionCode());
                if (!silent) {
                    App.showSnackbar(R.string.update_message, Toast.LENGTH_SHORT);
                }
            } else {
                if (!silent) {
                    App.showSnackbar(R.string.no_updates, Toast.LENGTH_SHORT);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (!silent) {
                App.showSnackbar(R.string.check_connection, Toast.LENGTH_SHORT);
            }
        }
    }
}
