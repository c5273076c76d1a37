/*
 * Holds integer resource identifiers as public static constants; all of them except the first are
 * compile-time constants.
 */
package unnamed;

public final class SignInResourceIds {
    /**
     * Assigned in the static block rather than at its declaration, so it is not a compile-time
     * constant: other classes read it from this class at run time instead of having the value
     * copied into their own code.
     */
    public static final int common_full_open_on_phone;
    /**
     * Each initialised inline is a compile-time constant, so code that uses it gets the value
     * copied in when it is compiled.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230826;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230827;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230828;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230829;
    public static final int common_google_signin_btn_icon_disabled = 2131230830;
    public static final int common_google_signin_btn_icon_light = 2131230831;
    public static final int common_google_signin_btn_icon_light_focused = 2131230832;
    public static final int common_google_signin_btn_icon_light_normal = 2131230833;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230834;
    public static final int common_google_signin_btn_text_dark = 2131230835;
    public static final int common_google_signin_btn_text_dark_focused = 2131230836;
    public static final int common_google_signin_btn_text_dark_normal = 2131230837;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230838;
    public static final int common_google_signin_btn_text_disabled = 2131230839;
    public static final int common_google_signin_btn_text_light = 2131230840;
    public static final int common_google_signin_btn_text_light_focused = 2131230841;
    public static final int common_google_signin_btn_text_light_normal = 2131230842;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230843;
    public static final int googleg_disabled_color_18 = 2131230886;
    public static final int googleg_standard_color_18 = 2131230887;

    static {
        // Runs when the class is first initialised, before any read of this field completes.
        common_full_open_on_phone = 2131230825;
    }
}
