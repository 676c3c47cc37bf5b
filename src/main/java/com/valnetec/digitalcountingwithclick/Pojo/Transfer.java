/*
 * Gson model for a transfer section of a JSON response. The enable flag, title, text and link are
 * all strings, mapped from the JSON keys named in @SerializedName. @Expose marks them for Gson
 * instances built to honor that annotation, and the getters and setters give plain access.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transfer {
    /**
     * enable is a string, not a boolean, so callers compare its text rather than test a flag.
     */
    @SerializedName("enable")
    @Expose
    String enable;
    @SerializedName("transfer_title")
    @Expose
    String transfer_title;
    @SerializedName("transfer_text")
    @Expose
    String transfer_text;
    /**
     * The field name differs from the JSON key, so only this annotation maps the key link onto
     * transfer_link.
     */
    @SerializedName("link")
    @Expose
    String transfer_link;

    public Transfer(String enable, String transfer_title, String transfer_text, String transfer_link) {
        this.enable = enable;
        this.transfer_title = transfer_title;
        this.transfer_text = transfer_text;
        this.transfer_link = transfer_link;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getTransfer_title() {
        return transfer_title;
    }

    public void setTransfer_title(String transfer_title) {
        this.transfer_title = transfer_title;
    }

    public String getTransfer_text() {
        return transfer_text;
    }

    public void setTransfer_text(String transfer_text) {
        this.transfer_text = transfer_text;
    }

    public String getTransfer_link() {
        return transfer_link;
    }

    public void setTransfer_link(String transfer_link) {
        this.transfer_link = transfer_link;
    }
}
