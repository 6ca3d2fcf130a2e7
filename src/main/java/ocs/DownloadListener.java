package ocs;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

import java.util.ArrayList;

import download.PermissionRequest;

/**
 * One of the NFC page's downloads ended (missing from the first commit): the next file is asked for; after the last
 * (or a failure) the page's callback named by the request's type hears whether all were saved.
 */
public class DownloadListener {
    public final NFCTagActivity activity;
    public final ArrayList fileIdList;
    public final int count;
    public final String exeType;
    public final PermissionRequest downloader;
    public final ArrayList saveNameList;

    public DownloadListener(NFCTagActivity activity, ArrayList fileIdList, int count, String exeType,
                            PermissionRequest downloader, ArrayList saveNameList) {
        this.activity = activity;
        this.fileIdList = fileIdList;
        this.count = count;
        this.exeType = exeType;
        this.downloader = downloader;
        this.saveNameList = saveNameList;
    }

    public void onDownloaded(boolean saved) {
        if (saved && count + 1 < fileIdList.size()) {
            NFCTagActivity.requestDownload(activity, downloader, fileIdList, saveNameList, count + 1, exeType);
        } else {
            NFCTagActivity.postMessage(activity, exeType + "(" + saved + ")");
        }
    }
}
