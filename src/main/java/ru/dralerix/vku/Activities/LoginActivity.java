/*
 * Sends a password-grant token request built from the typed login and password. Two fields carry
 * state from one attempt to the next: codeRequested makes the next attempt include the
 * confirmation code, and captchaSid makes it include the captcha answer. Each reply, whether it
 * arrives as a success or an error body, goes to onAuthResult. onAuthResult either stores the
 * token and opens MainActivity, or reveals the code or captcha fields and shows the reply's
 * message.
 */
package ru.dralerix.vku.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.dralerix.vku.App;
import ru.dralerix.vku.Models.AuthModel;
import ru.dralerix.vku.R;

import unnamed.AuthApi;

/**
 * Sign-in with login and password. MainActivity sends a user without an access token here. The
 * token request asks for a confirmation code or a captcha when the reply says so; the token and
 * user id it returns are stored in the default preferences and MainActivity is opened.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Sign-in host used while the proxy setting is off. With use_proxy on, oauth_domain (written by
     * MenuFragment) is used instead.
     */
    public static final String OAUTH_HOST = "oauth.example";

    /**
     * The view fields are null until onCreate binds them. Every other method relies on that having
     * happened.
     */
    public EditText loginView;
    public EditText passwordView;
    public EditText codeView;
    public SimpleDraweeView captchaImage;
    public EditText captchaKeyView;
    public TextView errorView;
    public Button signInButton;
    public ProgressBar progressBar;

    /**
     * Only ever set to true here. Once a code has been asked for, every later attempt sends the
     * code field's text.
     */
    public boolean codeRequested;
    /**
     * Holds the captcha id from the latest need_captcha reply. onAuthResult resets it to null on
     * any other reply.
     */
    public String captchaSid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginView = findViewById(R.id.login);
        passwordView = findViewById(R.id.password);
        codeView = findViewById(R.id.code);
        captchaImage = findViewById(R.id.captcha_image);
        captchaKeyView = findViewById(R.id.captcha_key);
        errorView = findViewById(R.id.login_error);
        signInButton = findViewById(R.id.sign_in_button);
        progressBar = findViewById(R.id.login_progress);
        signInButton.setOnClickListener(v -> signIn());
    }

    /**
     * With use_proxy on and no oauth_domain stored, the host falls back to OAUTH_HOST. The
     * trailing slash keeps the base URL valid for Retrofit. Each call builds a new Retrofit
     * instance around a client taken from the shared App.httpClientBuilder.
     */
    public static AuthApi createAuthApi(SharedPreferences preferences) {
        String host = OAUTH_HOST;
        if (preferences.getBoolean("use_proxy", false)) {
            host = preferences.getString("oauth_domain", OAUTH_HOST);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://" + host + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(App.httpClientBuilder.build())
                .build();
        return retrofit.create(AuthApi.class);
    }

    public void signIn() {
        String login = loginView.getText().toString().trim();
        String password = passwordView.getText().toString();
        // With an empty login or password the method returns silently: it sends no request and
        // shows no error.
        if (login.isEmpty() || password.isEmpty()) {
            return;
        }
        // An empty but requested code becomes "" rather than null, so the code-carrying request is
        // still chosen.
        String code = codeRequested ? codeView.getText().toString().trim() : null;
        String captchaKey = captchaSid != null ? captchaKeyView.getText().toString().trim() : null;
        // The app's client credentials are a setting of the run; none are kept in the code.
        String clientId = System.getProperty("vku.client.id");
        String clientSecret = System.getProperty("vku.client.secret");
        String scope = "audio,offline";

        AuthApi authApi = createAuthApi(PreferenceManager.getDefaultSharedPreferences(this));
        Call<AuthModel> call;
        // Four cases pick the overload. With a captcha pending and a code requested, the request
        // carries both. With only one of them, it carries that one. With neither, it carries the
        // bare credentials.
        if (captchaSid != null && code != null) {
            call = authApi.requestToken("password", clientId, clientSecret, login, password, scope, App.getApiVersion(), true, captchaSid, captchaKey, code);
        } else if (captchaSid != null) {
            call = authApi.requestToken("password", clientId, clientSecret, login, password, scope, App.getApiVersion(), true, captchaSid, captchaKey);
        } else if (code != null) {
            call = authApi.requestToken("password", clientId, clientSecret, login, password, scope, App.getApiVersion(), true, code);
        } else {
            call = authApi.requestToken("password", clientId, clientSecret, login, password, scope, App.getApiVersion(), true);
        }

        // The button is disabled before the request is queued, so a second tap cannot send another
        // request while this one is in flight.
        setLoading(true);
        call.enqueue(new Callback<AuthModel>() {
            @Override
            public void onResponse(Call<AuthModel> call, Response<AuthModel> response) {
                setLoading(false);
                AuthModel result = response.body();
                // A refused sign-in has no parsed body, so its error body is read as the same
                // model to recover the error fields.
                if (result == null && response.errorBody() != null) {
                    // Refused sign-ins come with an error status and the error fields in the body.
                    try {
                        result = new Gson().fromJson(response.errorBody().string(), AuthModel.class);
                    } catch (IOException | JsonParseException e) {
                        // If reading or parsing fails, result stays null and onAuthResult shows
                        // the generic failure text.
                        e.printStackTrace();
                    }
                }
                onAuthResult(result);
            }

            @Override
            public void onFailure(Call<AuthModel> call, Throwable t) {
                setLoading(false);
                // onFailure covers requests that got no HTTP reply at all.
                showError(getString(R.string.sign_in_no_connection));
            }
        });
    }

    public void onAuthResult(AuthModel result) {
        if (result == null) {
            showError(getString(R.string.sign_in_failed));
            return;
        }
        // An empty token counts as no token and falls through to the error handling below.
        if (result.getAccess_token() != null && !result.getAccess_token().isEmpty()) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("access_token", result.getAccess_token())
                    .putLong("user_id", result.getUser_id())
                    .apply();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes this screen from the back stack after a successful sign-in.
            finish();
            return;
        }
        // The validation and captcha checks are independent, so one reply can reveal the code
        // field while the captcha branch also runs.
        if ("need_validation".equals(result.getError())) {
            codeRequested = true;
            codeView.setVisibility(View.VISIBLE);
            if (result.getPhone_mask() != null) {
                codeView.setHint(getString(R.string.code_sent, result.getPhone_mask()));
            }
        }
        if ("need_captcha".equals(result.getError())) {
            captchaSid = result.getCaptcha_sid();
            captchaKeyView.setText("");
            captchaKeyView.setVisibility(View.VISIBLE);
            captchaImage.setVisibility(View.VISIBLE);
            if (result.getCaptcha_img() != null) {
                captchaImage.setImageURI(result.getCaptcha_img());
            }
        } else {
            // a captcha is answered once: the next request goes without it unless asked again
            captchaSid = null;
            captchaKeyView.setVisibility(View.GONE);
            captchaImage.setVisibility(View.GONE);
        }
        // The shown message is chosen in this order: the description, then the raw error value,
        // then the generic text. A reply holding only error "need_captcha" therefore shows
        // "need_captcha".
        if (result.getError_description() != null) {
            showError(result.getError_description());
        } else if (result.getError() != null) {
            showError(result.getError());
        } else {
            showError(getString(R.string.sign_in_failed));
        }
    }

    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the button and the progress bar together, so the button is disabled exactly while a
     * request is pending.
     */
    public void setLoading(boolean loading) {
        signInButton.setEnabled(!loading);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
