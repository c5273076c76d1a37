/*
 * Retrofit interface for a form-encoded POST to the token endpoint, relative to the client's base
 * URL. All four overloads send the same grant type, client credentials, username, password, scope,
 * version and 2fa_supported fields. They differ only in the extras they add: a code, a captcha sid
 * and key, or all three.
 */
package unnamed;

import ru.dralerix.vku.Models.AuthModel;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {
    @FormUrlEncoded
    @POST("token")
    Call<AuthModel> requestToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("username") String login, @Field("password") String pass, @Field("scope") String scope, @Field("v") String v, @Field("2fa_supported") boolean twoFactorAuth);
    /**
     * Adds only the code field to the base request.
     */
    @FormUrlEncoded
    @POST("token")
    Call<AuthModel> requestToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("username") String login, @Field("password") String pass, @Field("scope") String scope, @Field("v") String v, @Field("2fa_supported") boolean twoFactorAuth, @Field("code") String code);
    /**
     * The captcha sid and key are always sent together.
     */
    @FormUrlEncoded
    @POST("token")
    Call<AuthModel> requestToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("username") String login, @Field("password") String pass, @Field("scope") String scope, @Field("v") String v, @Field("2fa_supported") boolean twoFactorAuth, @Field("captcha_sid") String sid, @Field("captcha_key") String key);
    /**
     * Combines the captcha pair with the code in one request.
     */
    @FormUrlEncoded
    @POST("token")
    Call<AuthModel> requestToken(@Field("grant_type") String grantType, @Field("client_id") String clientId, @Field("client_secret") String clientSecret, @Field("username") String login, @Field("password") String pass, @Field("scope") String scope, @Field("v") String v, @Field("2fa_supported") boolean twoFactorAuth, @Field("captcha_sid") String sid, @Field("captcha_key") String key, @Field("code") String code);
}
