/*
 * A sort choice made of an id plus a direction, converted to and from a JSON string with the keys
 * "id" and "isDescending".
 */
package com.nornevex.lite.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SortOption {

    public int sortId = 0;
    public boolean descending = false;

    public SortOption() {

    }

    /**
     * @param sortOptionJson - sort option in the JSON format written by
     *                       {@link SortOption#toJson(int, boolean)}
     */
    public SortOption(String sortOptionJson) {
        try {
            JSONObject sortOptionObject = new JSONObject(sortOptionJson);
            // Missing keys give optInt's 0 and optBoolean's false, and malformed JSON leaves the
            // field defaults; for example, "{}" gives sortId 0, ascending.
            sortId = sortOptionObject.optInt("id");
            descending = sortOptionObject.optBoolean("isDescending");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String toJson(int sortId, boolean isDescending) {
        String jsonObjectString = null;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", sortId);
            jsonObject.put("isDescending", isDescending);
            jsonObjectString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Null if building the JSON fails; otherwise, for example, toJson(3, true) yields an
        // object with "id" 3 and "isDescending" true.
        return jsonObjectString;
    }
}
