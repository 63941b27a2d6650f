/*
 * Describes one equipment entry read from JSON, with every field a String that defaults to "", so
 * absent keys leave empty text. Three Java names differ from their keys: equipmentName,
 * equipmentImg and equipmentTypeName. Only getEquipmentImg transforms its value; every other
 * getter returns the field as stored, and every setter rejects null with an exception.
 */
package com.quamedex.zhw.lite.vo;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;

public final class EquipmentVO implements Serializable {
    @SerializedName("hid")
    private String hid = "";
    @SerializedName("gd_id")
    private String gd_id = "";
    @SerializedName("gd_num")
    private String gd_num = "";
    /**
     * The key is data_name, not equipmentName, as with data_img and dt_name below. Renaming these
     * Java fields is harmless, but changing the annotation values stops Gson from filling them.
     */
    @SerializedName("data_name")
    private String equipmentName = "";
    @SerializedName("data_img")
    private String equipmentImg = "";
    @SerializedName("dt_id")
    private String dt_id = "";
    @SerializedName("dt_name")
    private String equipmentTypeName = "";
    @SerializedName("parent_id")
    private String parent_id = "";

    public final String getDt_id() {
        return this.dt_id;
    }

    // Prefixes "http:" when the image URL does not already start with "http"
    public final String getEquipmentImg() {
        // The check is case-sensitive, so a value starting with "HTTP" also gets the prefix. An
        // empty field yields just "http:". A value beginning "//" gains "http:" in front, while
        // one beginning "https" is returned unchanged because it starts with "http". The stored
        // field itself is never altered.
        return !StringsKt.startsWith(this.equipmentImg, "http", false) ? Intrinsics.stringPlus("http:", this.equipmentImg) : this.equipmentImg;
    }

    public final String getEquipmentName() {
        return this.equipmentName;
    }

    public final String getEquipmentTypeName() {
        return this.equipmentTypeName;
    }

    public final String getGd_id() {
        return this.gd_id;
    }

    public final String getGd_num() {
        return this.gd_num;
    }

    public final String getHid() {
        return this.hid;
    }

    public final String getParent_id() {
        return this.parent_id;
    }

    public final void setDt_id(String dt_id) {
        // Gson does not call these setters, so a JSON null can still reach the fields despite the
        // null check here.
        Intrinsics.checkNotNullParameter(dt_id, "<set-?>");
        this.dt_id = dt_id;
    }

    public final void setEquipmentImg(String equipmentImg) {
        Intrinsics.checkNotNullParameter(equipmentImg, "<set-?>");
        this.equipmentImg = equipmentImg;
    }

    public final void setEquipmentName(String equipmentName) {
        Intrinsics.checkNotNullParameter(equipmentName, "<set-?>");
        this.equipmentName = equipmentName;
    }

    public final void setEquipmentTypeName(String equipmentTypeName) {
        Intrinsics.checkNotNullParameter(equipmentTypeName, "<set-?>");
        this.equipmentTypeName = equipmentTypeName;
    }

    public final void setGd_id(String gd_id) {
        Intrinsics.checkNotNullParameter(gd_id, "<set-?>");
        this.gd_id = gd_id;
    }

    public final void setGd_num(String gd_num) {
        Intrinsics.checkNotNullParameter(gd_num, "<set-?>");
        this.gd_num = gd_num;
    }

    public final void setHid(String hid) {
        Intrinsics.checkNotNullParameter(hid, "<set-?>");
        this.hid = hid;
    }

    public final void setParent_id(String parent_id) {
        Intrinsics.checkNotNullParameter(parent_id, "<set-?>");
        this.parent_id = parent_id;
    }
}
