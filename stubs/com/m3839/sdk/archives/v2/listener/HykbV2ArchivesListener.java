// Stand-in for the vendor's cloud-save module (com.m3839.sdk.archives.v2): the result of reading
// or saving one archive.
package com.m3839.sdk.archives.v2.listener;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;

public interface HykbV2ArchivesListener {
    void onSuccess(HykbV2GameArchives archives);

    void onFailed(int code, String message);
}
