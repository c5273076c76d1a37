package unnamed;

import ru.dralerix.vku.Models.AuthModel;

/**
 * All four overloads post to "token" and differ only in the extra fields sent.
 */
public interface AuthApi {
    @qc2("token")
    mb2<AuthModel> requestToken(@vc2("grant_type") String grantType, @vc2("client_id") String clientId, @vc2("client_secret") String clientSecret, @vc2("username") String login, @vc2("password") String pass, @vc2("scope") String scope, @vc2("v") String v, @vc2("2fa_supported") boolean twoFactorAuth);
    /**
     * Adds a code field.
     */
    @qc2("token")
    mb2<AuthModel> requestToken(@vc2("grant_type") String grantType, @vc2("client_id") String clientId, @vc2("client_secret") String clientSecret, @vc2("username") String login, @vc2("password") String pass, @vc2("scope") String scope, @vc2("v") String v, @vc2("2fa_supported") boolean twoFactorAuth, @vc2("code") String code);
    /**
     * Adds captcha_sid and captcha_key fields.
     */
    @qc2("token")
    mb2<AuthModel> requestToken(@vc2("grant_type") String grantType, @vc2("client_id") String clientId, @vc2("client_secret") String clientSecret, @vc2("username") String login, @vc2("password") String pass, @vc2("scope") String scope, @vc2("v") String v, @vc2("2fa_supported") boolean twoFactorAuth, @vc2("captcha_sid") String sid, @vc2("captcha_key") String key);
    /**
     * Sends the captcha fields and the code together.
     */
    @qc2("token")
    mb2<AuthModel> requestToken(@vc2("grant_type") String grantType, @vc2("client_id") String clientId, @vc2("client_secret") String clientSecret, @vc2("username") String login, @vc2("password") String pass, @vc2("scope") String scope, @vc2("v") String v, @vc2("2fa_supported") boolean twoFactorAuth, @vc2("captcha_sid") String sid, @vc2("captcha_key") String key, @vc2("code") String code);
}
