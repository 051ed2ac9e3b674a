package com.tallemex;

import com.tallemex.bnuui.ooiu.ertt.AdManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Sets AdManager's static state for a test: the config given, no modules or art, every counter at 0. */
public final class Configs {
    public static void use(String config) throws JSONException {
        AdManager.config = new JSONObject(config);
        AdManager.extraConfig = new JSONObject();
        AdManager.extraList = new JSONArray();
        AdManager.largeAdDelayCount = 0;
        AdManager.smallAdDelayCount = 0;
        AdManager.mediumAdDelayCount = 0;
        AdManager.rewardedDelayCount = 0;
        AdManager.lockerDelayCount = 0;
    }
}
