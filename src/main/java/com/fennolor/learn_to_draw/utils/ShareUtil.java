/*
 * Shares a saved image through the system send flow, optionally narrowed to one social app. A
 * button id picks the target package, its not-installed message and an analytics event name. The
 * file path becomes a content URI from the app's file provider. The send intent then opens through
 * a chooser, or a short toast is shown when the target app is missing.
 */
package com.fennolor.learn_to_draw.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fennolor.learn_to_draw.R;
import com.safedk.android.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class ShareUtil {

    /**
     * Ids matching no case do nothing, not even the analytics event.
     */
    public static void shareClick(int id, Context context, String bmPath) {
        switch (id) {
            case R.id.share_ins:
                MobclickAgent.onEvent(context,"share_ins");
                shareIntent("com.instagram.android", R.string.ins_not_install, context, bmPath);
                break;
            case R.id.share_fb:
                MobclickAgent.onEvent(context,"share_fb");
                shareIntent("com.facebook.katana", R.string.facebook_not_install, context, bmPath);
                break;
            case R.id.share_twi:
                MobclickAgent.onEvent(context,"share_twi");
                shareIntent("com.twitter.android", R.string.twi_not_install, context, bmPath);
                break;
            case R.id.share_google:
                MobclickAgent.onEvent(context,"share_google");
                shareIntent("com.google.android.apps.plus", R.string.google_not_install, context, bmPath);
                break;
            case R.id.share_more:
                MobclickAgent.onEvent(context,"share_more");
                // A null package means no filtering, so the chooser lists every app that accepts
                // the image; the zero message id is never shown because this path counts as
                // installed.
                shareIntent(null, 0, context, bmPath);
                break;
        }
    }

    private static void shareIntent(String shareApp, int errorToast, Context context, String bmPath) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        File file = new File(bmPath);
        Uri uri = FileProvider.getUriForFile(context, context.getResources()
                .getString(R.string.authorities), file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        boolean hasInstalled = false;
        if (shareApp != null) {

            // Finds the first handler whose lowercased package or activity name contains the
            // target string, and setPackage then limits the chooser to that app. The target
            // strings are already lowercase, so for example com.twitter.android matches its own
            // package.
            List<ResolveInfo> resInfo = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            // 看是否安装了通讯软件,若未安装则intent会启动失败
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.toLowerCase()
                            .contains(shareApp)
                            || info.activityInfo.name.toLowerCase()
                            .contains(shareApp)) {
                        hasInstalled = true;
                        intent.setPackage(info.activityInfo.packageName);
                        break;
                    }
                }
            }
        } else {
            hasInstalled = true;
        }
        if (hasInstalled) {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, Intent.createChooser(intent, context
                    .getResources().getString(R.string.share_msg)));
        } else {
            Toast.makeText(context, errorToast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs a fixed message, then starts the activity from the given context; a null intent is
     * ignored.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
