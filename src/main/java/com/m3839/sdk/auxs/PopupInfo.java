/*
 * Holds one popup definition parsed from JSON: id, title, content, a list of buttons and a list of
 * module links. parse fills every field from a non-null object and rebuilds both lists on each
 * call. The buttons come from the button array and the module links from kbModule, whose absence
 * is tolerated by catching the exception.
 */
package com.m3839.sdk.auxs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PopupInfo {

    /**
     * Until parse is called with a non-null object, both lists and both strings stay null and
     * pageId stays 0.
     */
    public ArrayList<PopupButton> buttons;
    public ArrayList<KbModuleLinks> kbModules;
    public String content;
    public String title;
    public int pageId;

    public ArrayList<PopupButton> getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void parse(JSONObject jsonObject) {
        // A null object leaves every field unchanged, so callers must handle null lists after
        // parsing a missing popup.
        if(jsonObject != null) {
            pageId = jsonObject.optInt("pageId");
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            JSONArray buttonObj = jsonObject.optJSONArray("button");
            buttons = new ArrayList<PopupButton>();
            if (buttonObj != null) {
                int length = buttonObj.length();
                for (int i = 0; i < length; i++) {
                    JSONObject itemData = buttonObj.optJSONObject(i);
                    PopupButton button = new PopupButton();
                    // A null array element still adds an empty button, so button positions line up
                    // with the array indexes.
                    if (itemData!= null) {
                        button.label = itemData.optString("content");
                        button.kbLink = itemData.optString("kbLink");
                        button.h5Link = itemData.optString("h5Link");
                    }
                    buttons.add(button);
                }
            }

            // kbModules is created before the try, so it is an empty list rather than null when
            // kbModule is missing.
            kbModules = new ArrayList<KbModuleLinks>();
            // 快爆跳转
            try {
                // getJSONArray throws when kbModule is absent or not an array; the catch below
                // swallows this and leaves kbModules empty.
                JSONArray kbModuleObj = jsonObject.getJSONArray("kbModule");
                int length = kbModuleObj.length();

                for (int i = 0; i < length; i++) {
                    JSONObject itemData = kbModuleObj.optJSONObject(i);
                    KbModuleLinks info = new KbModuleLinks();
                    if (itemData!= null) {
                        info.kbLink = itemData.optString("kbLink");
                        info.h5Link = itemData.optString("h5Link");
                    }
                    kbModules.add(info);
                }

            }catch (Exception e){
            }
        }
    }

    /**
     * One popup button: its label and the two links read from the button's content, kbLink and
     * h5Link keys.
     */
    public static final class PopupButton {

        public String label;
        public String kbLink;
        public String h5Link;

        public String getLabel() {
            return label;
        }

        public String getH5Link() {
            return h5Link;
        }

        public String getKbLink() {
            return kbLink;
        }
    }
}
