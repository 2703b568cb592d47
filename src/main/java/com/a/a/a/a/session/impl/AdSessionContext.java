/*
 * Holds a session's id, its type and media-type labels, and its config, and turns them into the
 * JSON context that the measurement script receives. The constructor initialises the `SdkInfo`
 * singleton with the given context, so a later `getContextJson` can read the partner name, version
 * and package name from it.
 */
package com.a.a.a.a.session.impl;

import android.content.Context;

import com.a.a.a.a.session.AdSessionConfig;
import com.adsdk.viewability.library.core.SdkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values that describe a session to the measurement script.
 */
public class AdSessionContext {
    private final String id;
    private final String sessionType;
    private final String mediaType;
    private final AdSessionConfig config;

    public AdSessionContext(Context context, String id, String sessionType, String mediaType, AdSessionConfig config) {
        // Initialisation runs again for every session created.
        SdkInfo.getInstance().init(context);
        this.id = id;
        this.sessionType = sessionType;
        this.mediaType = mediaType;
        this.config = config;
    }

    public String getId() {
        return id;
    }

    public JSONObject getContextJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", sessionType);
            json.put("mediaType", mediaType);
            // With org.json, putting a null value removes the key, so a null custom reference
            // leaves "customReferenceData" out of the JSON.
            json.put("customReferenceData", config.getCustomReferenceData());
            json.put("deferred", config.isDeferred());
            json.put("partner", SdkInfo.getInstance().getName());
            json.put("partnerVersion", SdkInfo.getInstance().getVersion());
            json.put("bundleIdentifier", SdkInfo.getInstance().getPackageName());
        } catch (JSONException e) {
            // The exception is rethrown unchecked, so callers need no JSONException handling.
            throw new IllegalStateException(e);
        }
        return json;
    }
}
