/*
 * Mutable row for a purchasable item. The five-argument constructor sets id, description, color,
 * name and selection marker; a display price and the billing library's SkuDetails are set
 * afterwards. The price text is Loading... until setPrice runs, and purchased has no accessor
 * here, so it stays zero.
 */
package com.valnetec.digitalcountingwithclick.Pojo;

import com.android.billingclient.api.SkuDetails;

public class PurchaseModel {
    private int id;
    /**
     * The placeholder shows until a real price string is stored; the no-argument constructor keeps
     * it too.
     */
    private String price = "Loading...";
    private String discp;
    private String color;
    private String name;
    private int selected;
    private int purchased = 0;
    /**
     * Null until setSkuDetails is called, so callers check it before reading details from it.
     */
    private SkuDetails skuDetails;

    public PurchaseModel() {
    }

    public PurchaseModel(int id, String discp, String color, String name, int selected) {
        this.id = id;
        this.discp = discp;
        this.color = color;
        this.name = name;
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setDiscp(String discp) {
        this.discp = discp;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getDiscp() {
        return discp;
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }


}
