package nl.obbetix.model;

import org.json.JSONObject;

/**
 * The app's texts from the app data, by key. A text may hold "%s" placeholders.
 */
public class UALanguage {
    public static final String PLACEHOLDER = "%s";

    public enum UALang {
        home_deal_timer_day, home_deal_timer_hour, home_deal_timer_minute, home_deal_button_purchase,
        home_deal_alert_share_email, home_deal_alert_share_facebook, home_deal_alert_share_twitter,
        home_deal_alert_share_cancel, home_deal_share_email_subject, home_deal_share_email_text,
        home_deal_share_facebook_title, home_deal_share_facebook_text, home_deal_share_twitter,
        demo_alert_functionality_error_title_label, demo_alert_functionality_error_text_label,
        demo_alert_functionality_error_button_label, list_actionbutton_email, list_actionbutton_call,
        list_actionbutton_address
    }

    private JSONObject texts;

    public UALanguage(JSONObject texts) {
        this.texts = texts;
    }

    /**
     * The text of the key; the key's own name when the app data has none.
     */
    public String getString(UALang key) {
        return texts.optString(key.name(), key.name());
    }

    /**
     * The text with its placeholders filled by the values in order. Placeholders past the last
     * value stay; values past the last placeholder are dropped.
     */
    public String getStringWithPlaceholder(UALang key, String[] values) {
        String text = getString(key);
        StringBuilder result = new StringBuilder();
        int from = 0;
        for (String value : values) {
            int at = text.indexOf(PLACEHOLDER, from);
            if (at < 0) {
                break;
            }
            result.append(text, from, at).append(value);
            from = at + PLACEHOLDER.length();
        }
        return result.append(text.substring(from)).toString();
    }
}
