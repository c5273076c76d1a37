/*
 * Holds a token with its expires_in value and user_id, together with error, captcha, redirect,
 * validation and phone_mask strings. These are set all at once through the constructor or one by
 * one through setters. Field and accessor names keep their snake_case spelling as written.
 */
package ru.dralerix.vku.Models;

import java.io.Serializable;

public class AuthModel implements Serializable {
    /**
     * Nine String fields share one declaration, and each one is null unless it is given a value.
     */
    public String access_token, captcha_img, captcha_sid, error, error_description, redirect_uri, validation_type, phone_mask, error_type;
    /**
     * Primitive ints, so they are never null and read 0 when 0 is passed.
     */
    public int expires_in, user_id;

    /**
     * The arguments are not in field order: error follows user_id, and captcha_sid comes before
     * captcha_img. Because all of these are Strings, swapping two of them still compiles but
     * stores each value in the wrong field, so callers must keep this exact order.
     */
    public AuthModel(String access_token, int expires_in, int user_id, String error, String captcha_sid, String error_description, String captcha_img, String redirect_uri, String validation_type, String phone_mask, String error_type) {
        this.access_token = access_token;
        this.expires_in = expires_in;
        this.user_id = user_id;
        this.error = error;
        this.captcha_img = captcha_img;
        this.captcha_sid = captcha_sid;
        this.error_description = error_description;
        this.redirect_uri = redirect_uri;
        this.validation_type = validation_type;
        this.phone_mask = phone_mask;
        this.error_type = error_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getCaptcha_img() {
        return captcha_img;
    }

    public String getCaptcha_sid() {
        return captcha_sid;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getError_type() {
        return error_type;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getPhone_mask() {
        return phone_mask;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getValidation_type() {
        return validation_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCaptcha_img(String captcha_img) {
        this.captcha_img = captcha_img;
    }

    public void setCaptcha_sid(String captcha_sid) {
        this.captcha_sid = captcha_sid;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    public void setError_type(String error_type) {
        this.error_type = error_type;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setPhone_mask(String phone_mask) {
        this.phone_mask = phone_mask;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setValidation_type(String validation_type) {
        this.validation_type = validation_type;
    }
}
