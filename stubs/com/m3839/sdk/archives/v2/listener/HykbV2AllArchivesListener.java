// Stand-in for the vendor's cloud-save module (com.m3839.sdk.archives.v2): the result of listing
// the archives.
package com.m3839.sdk.archives.v2.listener;

import java.util.List;

public interface HykbV2AllArchivesListener {
    // The list holds HykbV2GameArchives.
    void onSuccess(List list);

    void onFailed(int code, String message);
}
