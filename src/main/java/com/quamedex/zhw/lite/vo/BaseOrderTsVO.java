/*
 * Base record for one option in a three-level tree of options, shared by OrderTsLevel1VO,
 * OrderTsLevel2VO and OrderTsLevel3VO. Gson fills id and the three strings from JSON, while
 * isSelected is state kept on the object.
 */
package com.quamedex.zhw.lite.vo;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public class BaseOrderTsVO implements Serializable {
    private int id;
    @SerializedName("item_value")
    private String itemValue = "";
    @SerializedName("item_name")
    private String itemName = "";
    @SerializedName("item_desc")
    private String itemDesc = "";
    private boolean isSelected;

    public final int getId() {
        return this.id;
    }

    public final String getItemDesc() {
        return this.itemDesc;
    }

    public final String getItemName() {
        return this.itemName;
    }

    public final String getItemValue() {
        return this.itemValue;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setItemDesc(String itemDesc) {
        // Each setter rejects null with an exception, so pass "" to clear a value.
        Intrinsics.checkNotNullParameter(itemDesc, "<set-?>");
        this.itemDesc = itemDesc;
    }

    public final void setItemName(String itemName) {
        Intrinsics.checkNotNullParameter(itemName, "<set-?>");
        this.itemName = itemName;
    }

    public final void setItemValue(String itemValue) {
        Intrinsics.checkNotNullParameter(itemValue, "<set-?>");
        this.itemValue = itemValue;
    }

    public final void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
