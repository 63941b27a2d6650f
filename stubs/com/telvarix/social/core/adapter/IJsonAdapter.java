// Stand-in for the telvarix social core IJsonAdapter (only R and config are in the commit): the JSON converter the app gives the SDK.
package com.telvarix.social.core.adapter;

public interface IJsonAdapter {
    String toJson(Object object);

    <T> T toObj(String jsonString, Class<T> tClass);
}
