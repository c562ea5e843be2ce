/*
 * Turns a stored update string into a choice between nothing, an "already latest" dialog and a
 * download prompt. checkUpdate reads the string through Utility.getSoftUpdateData and splits it on
 * "$|": field 0 holds the version, field 2 the APK URL, field 3 the message and the optional field
 * 4 a channel. If the offered version is newer than Utility.VERSIONNAME, a CustomDialog either
 * starts the APK download service or saves the offered version through SharedPreferencesManager so
 * later silent checks skip it. downLoadApk and the two-argument handlers serve AlertCommonDialog,
 * which calls handlers by method name on this object.
 */
package com.britenor.mobile.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.android.mobile.lib.common.AlertCommonDialog;
import com.android.mobile.lib.common.AlertCommonDialogConfig;
import com.android.mobile.lib.common.CommonUtils;
import com.android.mobile.lib.common.LogUtils;
import com.android.mobile.lib.common.ResourceManagerUtils;
import com.android.mobile.lib.lang.Tuple;
import com.android.mobile.lib.network.HttpRequestContent;
import com.britenor.mobile.R;

import java.util.HashMap;

public class CheckUpdataUtils
{
    Context mContext;
    /**
     * Defaults to true and is overwritten by every checkUpdate call. It is read only by
     * downLoadApk to decide whether the "never" button appears.
     */
    boolean mIsNeverHint = true;

    public CheckUpdataUtils(Context aContext)
    {
        mContext = aContext;

    }

    /**
     * The request carries the product id as "pid", uses the string resource id as text for its
     * request ID and sets no response resolver.
     */
    public HttpRequestContent getSoftUpdateRequest(String intentAction)
    {
        HashMap params = new HashMap();
        params.put("pid", Utility.PRODUCTID);
        String resUrl = HttpRequstCommandConstructor.getUrlWithParams(R.string.COMMAND_SOFT_UPDATE, params);

        HttpRequestContent requestContent = new HttpRequestContent();
        requestContent.setIntentAction(intentAction);
        requestContent.setRequestID(String.valueOf(R.string.COMMAND_SOFT_UPDATE));
        requestContent.setRequestType(0);
        requestContent.setRefreshRequest(false);
        requestContent.setRequestUrl(resUrl);
        requestContent.setResponseDataResolver(null);
        return requestContent;
    }

    /**
     * isNeverHint true means a silent check: no "latest version" dialog, and a version the user
     * has dismissed is skipped. With false, the user always gets an answer when the data has a
     * separator.
     */
    public void checkUpdate(boolean isNeverHint)
    {
        mIsNeverHint = isNeverHint;
        String updateResult = Utility.getSoftUpdateData((Activity) mContext);
        LogUtils.e("CheckUpdate", updateResult);
        // An empty result or the literal text "null" means no update data.
        if (TextUtils.isEmpty(updateResult) || updateResult.equalsIgnoreCase("null"))
        {
            if (!isNeverHint)
            {
                showLastVersionDialog();
            }
        }
        else
        {
            // Data without the "$|" separator produces no dialog, even when isNeverHint is false.
            if (updateResult.contains("$|"))
            {
                String[] updateStr = CommonUtils.split(updateResult, "$|");
                // The offered version with its dots removed, for example "3.2.10" becomes 3210.
                // This is the number saved by "never" and compared later. A non-numeric field 0
                // throws here, outside the try below.
                int newversion = Integer.parseInt(updateStr[0].replace(".", ""));
                String updateUrl = null;
                try
                {
                    // Each branch ends with field 2 as the URL. The channel check only decides
                    // whether the URL is set inside the branch or by the null fallback.
                    if (updateStr.length > 4)
                    {
                        String channel = updateStr[4];
                        if (channel.indexOf("360") == -1)
                        {
                            if (channel.indexOf("wap") != -1)
                            {
                                updateUrl = updateStr[2];
                            }
                        }
                        if (CommonUtils.isNull(updateUrl))
                        {
                            updateUrl = updateStr[2];
                        }
                    }
                    else
                    {
                        updateUrl = updateStr[2];
                    }
                }
                catch (Exception e)
                {
                	updateUrl = updateStr[2];
                    e.printStackTrace();
                }
                // A negative result means the installed version is older than the offered one.
                if (compareVersionName(Utility.VERSIONNAME, updateStr[0]) < 0)
                {
                    int tempVersion = SharedPreferencesManager
                            .getNewVersionData((Activity) mContext);
                    // Nothing is shown when a silent check meets the version the user already
                    // dismissed, or when no URL was found.
                    if ((isNeverHint && tempVersion == newversion) || CommonUtils.isNull(updateUrl))
                    {

                    }
                    else
                    {
                        Utility.isAvaiableSpace((Activity) mContext);
                        // The app name and logo become the download's name and icon, and field 3
                        // becomes the dialog text.
                        downLoadApkWithCustomDialog(newversion, updateUrl, mContext.getResources()
                                .getString(R.string.app_name), R.drawable.logo, updateStr[3]);
                    }

                }
                else
                {
                    if (!isNeverHint)
                    {
                        showLastVersionDialog();
                    }
                }
            }
        }

    }

    /**
     * Compares dotted versions numerically, part by part, and counts missing or empty parts as 0.
     * For example, "1.10" against "1.9" gives 10 > 9 and returns 1, and "2.0" against "2" returns
     * 0. A non-numeric part throws NumberFormatException.
     */
    private static int compareVersionName(String a, String b)
    {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++)
        {
            int va = i < pa.length && pa[i].length() > 0 ? Integer.parseInt(pa[i]) : 0;
            int vb = i < pb.length && pb[i].length() > 0 ? Integer.parseInt(pb[i]) : 0;
            if (va != vb)
            {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * A one-button dialog. Passing null to setOnPositiveListener hides the positive button.
     */
    private void showLastVersionDialog()
    {
        final CustomDialog customDialog = new CustomDialog(mContext,
                R.style.dialog);
        // The themed CustomDialog constructor leaves mContext unset, so it is assigned here.
        customDialog.mContext = mContext;
        customDialog
                .setAlertDialogContext("恭喜您！当前使用的版本为最新版本。非常感谢您对手机和讯网的支持!");
        customDialog.show();
        customDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        customDialog.getNegativeButton().setText("确定");
        customDialog.setOnNegativeListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LogUtils.d("onLaterUpdateClick", "onLaterUpdateClick is Cilicked");
                customDialog.dismiss();
            }
        });
        customDialog.setOnPositiveListener(null);
    }

    /**
     * The negative button saves the version so it is no longer offered, and the positive button
     * starts the download. Both dismiss the dialog. The maps are final so the click listeners can
     * capture them.
     */
    private void downLoadApkWithCustomDialog(final int version, String apkUrl, String apkName, int apkIconResId,
                                             String updataInfo)
    {
        final CustomDialog customDialog = new CustomDialog(mContext, R.style.dialog);
        customDialog.setAlertDialogContext(updataInfo);
        customDialog.getNegativeButton().setText("不再提示");
        // The version is stored as a String because onNerverUpdateClick casts the value to String
        // before parsing it.
        final HashMap neverUpdataParam=new HashMap();
        neverUpdataParam.put("version", String.valueOf(version));
        customDialog.setOnNegativeListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onNerverUpdateClick(neverUpdataParam);
                customDialog.dismiss();
            }
        });
        customDialog.getPositiveButton().setText("立即升级");
        customDialog.getPositiveButton().setTextColor(mContext.getResources().getColor(R.color.color_light_text_update_message_OK));
        final HashMap downLoadParam=new HashMap();
        downLoadParam.put("APKURL", apkUrl);
        downLoadParam.put("APKNAME", apkName);
        downLoadParam.put("APKICON", apkIconResId);

        customDialog.setOnPositiveListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				onUpdateClick(downLoadParam);
                customDialog.dismiss();
            }
        });
        // The window is resized to full width after show().
        customDialog.show();
        customDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds the Tuple in the order URL, name, icon resource id, matching the keys filled in by
     * the dialog builders.
     */
    public void onUpdateClick(HashMap objHashMap)
    {
        ResourceManagerUtils.getDownloadForApkService().startDownloadApk(
                mContext,
                new Tuple(objHashMap.get("APKURL"), objHashMap.get("APKNAME"),
                        objHashMap.get("APKICON")));
    }

    public void onNerverUpdateClick(HashMap objHashMap)
    {
        // Parses back the version that was stored as text, then saves it. A later
        // checkUpdate(true) compares this value with newversion.
        int newVesion = Integer.valueOf((String) objHashMap.get("version"));
        LogUtils.d("onNerverUpdateClick", "onNerverUpdateClick is Cilicked _" + newVesion);
        SharedPreferencesManager.saveSoftNewVersionData(mContext, newVesion);
    }

    /**
     * Describes an AlertCommonDialog whose buttons are bound to handler method names, invoked on
     * the object passed to setEventClickobj. The names must match the two-argument public methods
     * below.
     */
    private void downLoadApk(final int version, String apkUrl, String apkName, int apkIconResId, String updataInfo)
    {
        /**
         * 模式弹出框参数
         */
        AlertCommonDialogConfig config = new AlertCommonDialogConfig();
        config.setTitle("软件更新下载提示");
        config.setMessage(updataInfo);
        config.setYesButton("立即升级");
        config.setYesButtonClickName("onUpdateClick");

        // The "never" button and its handler are configured only when the last checkUpdate call
        // was a silent one.
        if (mIsNeverHint)
        {
            config.setNoButton("不再提示");
        }
        config.setOtherButton("稍后提示");

        HashMap downLoadParam = new HashMap();
        downLoadParam.put("APKURL", apkUrl);
        downLoadParam.put("APKNAME", apkName);
        downLoadParam.put("APKICON", apkIconResId);

        config.setYesButtonClickMethodParam(downLoadParam);
        if (mIsNeverHint)
        {
            config.setNoButtonClickName("onNerverUpdateClick");

            HashMap neverUpdataParam = new HashMap();
            neverUpdataParam.put("version", String.valueOf(version));
            config.setNoButtonClickMethodParam(neverUpdataParam);
        }
        config.setOtherButtonClickName("onLaterUpdateClick");
        config.setOtherButtonClickMethodParam(new HashMap());
        config.setEventClickobj(this);
        AlertCommonDialog dialog = new AlertCommonDialog(config);
        dialog.showAlertDialogForMutiBtn(mContext);
    }

    /**
     * The two-argument handlers have the signatures used for the name-based dispatch and behave
     * like the one-argument versions.
     */
    public void onUpdateClick(DialogInterface dialog, HashMap objHashMap)
    {
        ResourceManagerUtils.getDownloadForApkService().startDownloadApk(
                mContext,
                new Tuple(objHashMap.get("APKURL"), objHashMap.get("APKNAME"),
                        objHashMap.get("APKICON")));

    }

    public void onNerverUpdateClick(DialogInterface dialog, HashMap objHashMap)
    {
        int newVesion = Integer.valueOf((String) objHashMap.get("version"));
        LogUtils.d("onNerverUpdateClick", "onNerverUpdateClick is Cilicked _" + newVesion);
        SharedPreferencesManager.saveSoftNewVersionData(mContext, newVesion);
    }

    /**
     * The "later" choice only logs and saves nothing, so the same version is offered again on the
     * next check.
     */
    public void onLaterUpdateClick(DialogInterface dialog, HashMap objHashMap)
    {
        LogUtils.d("onLaterUpdateClick", "onLaterUpdateClick is Cilicked");
    }

}
