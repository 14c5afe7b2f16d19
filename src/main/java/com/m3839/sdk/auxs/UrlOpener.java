package com.m3839.sdk.auxs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.WebUtils;

import java.util.List;

/**
 * Opens a link tapped in a popup's text.
 */
public final class UrlOpener {

    private UrlOpener() {
    }

    /**
     * Opens the client-app link of the module whose h5Link is the url, when there is one and the
     * client passes version check 244; otherwise, or if no activity resolves it, the url in the
     * browser.
     */
    public static void open(Context context, String url, List<KbModuleLinks> kbModules) {
        String kbLink = null;
        // A null list means no app links; the url goes to the browser.
        if (kbModules != null) {
            for (KbModuleLinks module : kbModules) {
                // Null entries are skipped, and the first matching module wins.
                if (module != null && TextUtils.equals(module.h5Link, url)) {
                    kbLink = module.kbLink;
                    break;
                }
            }
        }
        // An empty kbLink or an older client falls back to the browser.
        if (!TextUtils.isEmpty(kbLink) && AppUtils.checkHykbVersionCode(context, 244L)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(kbLink));
                // The context may be a view's context rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                WebUtils.openWeb(context, url, "http://www.portal.example");
            }
        } else {
            WebUtils.openWeb(context, url, "http://www.portal.example");
        }
    }
}
