/*
 * Chooses the directory for saved files: the app's external cache directory when an SD card is
 * reported and a context and cache directory are available, otherwise a fixed subpath under
 * CommonUtil's root path.
 */
package com.britenor.mobile.activity.image;

import android.content.Context;

import com.britenor.mobile.activity.common.WebMobileApplication;

import java.io.File;

/**
 * 文件管理器
 * 
 */
public class FileManager {

    /**
     * 保存文件的文件目录:优先保存到外部缓存目录
     */
    public static String getSaveFilePath() {
        String localPathDir;
        if (CommonUtil.hasSDCard()) {
            Context context = WebMobileApplication.getContext();
            if (context != null) {
                File cache = context.getExternalCacheDir();
                if (cache != null) {
                    return cache.getPath();
                }
            }
            // Reached when the context or external cache is null; same fallback path as the
            // no-card branch.
            localPathDir = CommonUtil.getRootFilePath() + "com.caifuzhinan.subscribe/files";
        } else {
            localPathDir = CommonUtil.getRootFilePath() + "com.caifuzhinan.subscribe/files";
        }
        return localPathDir;
    }

}
