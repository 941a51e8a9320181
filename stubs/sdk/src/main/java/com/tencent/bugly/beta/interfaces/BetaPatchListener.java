/*
 * Callbacks for each stage of a patch.
 */
package com.tencent.bugly.beta.interfaces;

/** Stand-in for Bugly's patch callbacks. */
public interface BetaPatchListener {
    void onPatchReceived(String patchFile);

    void onDownloadReceived(long savedLength, long totalLength);

    void onDownloadSuccess(String msg);

    void onDownloadFailure(String msg);

    void onApplySuccess(String msg);

    void onApplyFailure(String msg);

    void onPatchRollback();
}
