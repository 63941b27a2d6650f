/*
 * Analytics event kinds, each tied to a string name; fromTypeName maps a name back to its
 * constant.
 */
package com.telvonex.client.android.analytics.enums;

public enum EventType {

    EVENT_TYPE_DEFAULT("default"),
    EVENT_TYPE_PV("pv"),
    EVENT_TYPE_EVENT("event"),
    EVENT_TYPE_EXPOSE("expose");

    EventType(String typeName) {
        this.typeName = typeName;
    }

    private String typeName;

    /**
     * Case-sensitive linear scan; "pv" gives EVENT_TYPE_PV, while null or unknown names give null.
     */
    public static EventType fromTypeName(String typeName) {
        for (EventType status : EventType.values()) {
            if (status.getTypeName().equals(typeName)) {
                return status;
            }
        }
        return null;
    }

    public String getTypeName() {
        return typeName;
    }

}
