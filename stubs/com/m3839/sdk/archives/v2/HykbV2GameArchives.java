// Stand-in for the vendor's cloud-save module (com.m3839.sdk.archives.v2.HykbV2GameArchives). The
// cloud is a store in memory, keyed by archive id, that lasts as long as the process.
package com.m3839.sdk.archives.v2;

import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HykbV2GameArchives {
    public static final int CODE_NOT_FOUND = 404;

    // Copies only, so later changes to a caller's object never reach the store.
    private static final Map<Integer, HykbV2GameArchives> STORE = new TreeMap<>();

    private int archivesId;
    private String archivesTitle;
    private String archivesContent;

    public HykbV2GameArchives() {
    }

    private HykbV2GameArchives copy() {
        HykbV2GameArchives c = new HykbV2GameArchives();
        c.archivesId = archivesId;
        c.archivesTitle = archivesTitle;
        c.archivesContent = archivesContent;
        return c;
    }

    public int getArchivesId() {
        return archivesId;
    }

    public void setArchivesId(int archivesId) {
        this.archivesId = archivesId;
    }

    public String getArchivesTitle() {
        return archivesTitle;
    }

    public void setArchivesTitle(String archivesTitle) {
        this.archivesTitle = archivesTitle;
    }

    public String getArchivesContent() {
        return archivesContent;
    }

    public void setArchivesContent(String archivesContent) {
        this.archivesContent = archivesContent;
    }

    // Lists a copy of every stored archive, in id order; an empty store gives an empty list.
    public void queryAllArchive(HykbV2AllArchivesListener listener) {
        List<HykbV2GameArchives> all = new ArrayList<>();
        synchronized (STORE) {
            for (HykbV2GameArchives stored : STORE.values()) {
                all.add(stored.copy());
            }
        }
        listener.onSuccess(all);
    }

    // Answers with a copy of the archive stored under this object's id, or fails when none is.
    public void readArchive(HykbV2ArchivesListener listener) {
        HykbV2GameArchives stored;
        synchronized (STORE) {
            stored = STORE.get(archivesId);
            stored = stored == null ? null : stored.copy();
        }
        if (stored == null) {
            listener.onFailed(CODE_NOT_FOUND, "存档不存在");
        } else {
            listener.onSuccess(stored);
        }
    }

    // Stores a copy of this object under its id, replacing any archive stored there before.
    public void saveArchive(HykbV2ArchivesListener listener) {
        HykbV2GameArchives saved = copy();
        synchronized (STORE) {
            STORE.put(archivesId, saved);
        }
        listener.onSuccess(saved.copy());
    }
}
