/*
 * Holds app settings read from JSON: legal and terms URLs, the words for a sell button, a
 * selection limit, and an android block with version, enabled flag, store URL, and update and
 * disabled texts. The android object arrives as a map, and a private setter copies its entries
 * into flat fields. maxHunterSelection stays 5 unless the JSON sets it.
 */
package com.torrito.dekaservice.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class SettingsDTO {

    private String androidVersion;
    private String storeUrl;
    private String disabledText;
    private String updateText;
    /**
     * A boxed Boolean, so null means the android block never set it.
     */
    private Boolean enabled;
    @JsonProperty(value = "legal_url")
    private String legalUrl;
    @JsonProperty(value = "terms_url")
    private String termsUrl;
    @JsonProperty(value = "words_sell_button")
    private List<String> wordsSellButton;
    private int maxHunterSelection = 5;

    @JsonProperty(value = "android")
    private void unpackAndroid(Map<String, Object> settings) {

        if (settings != null) {
            // Keys are read in this order and each value goes through toString, so a missing key
            // throws at that step; fields read before it keep their values and later ones stay
            // unset. For example, without store_url, the version and enabled values are set but
            // storeUrl, updateText and disabledText remain null.
            try {
                this.androidVersion = settings.get("version").toString();
                // Boolean.valueOf gives true only for the text true in any letter case; any other
                // text, such as 1, gives false.
                this.enabled = Boolean.valueOf(settings.get("enabled").toString());
                this.storeUrl = settings.get("store_url").toString();
                this.updateText = settings.get("update_text").toString();
                this.disabledText = settings.get("disabled_text").toString();
            } catch (Exception e) {
                // The failure is only printed, so the rest of deserialization goes on.
                e.printStackTrace();
            }
        }

    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getDisabledText() {
        return disabledText;
    }

    public void setDisabledText(String disabledText) {
        this.disabledText = disabledText;
    }

    public String getLegalUrl() {
        return legalUrl;
    }

    public void setLegalUrl(String legalUrl) {
        this.legalUrl = legalUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public List<String> getWordsSellButton() {
        return wordsSellButton;
    }

    public void setWordsSellButton(List<String> wordsSellButton) {
        this.wordsSellButton = wordsSellButton;
    }

    public int getMaxHunterSelection() {
        return maxHunterSelection;
    }

    public void setMaxHunterSelection(int maxHunterSelection) {
        this.maxHunterSelection = maxHunterSelection;
    }
}
