/*
 * Manages festival templates: downloaded zips live in the cache directory, unpacked folders live
 * under files/template/<id>, and the template list is stored through SpInfoUtils.
 * deleteInvalidTemplate reconciles the stored list against a server list, keeping each local
 * entry's unzip path and dialog-shown flag. getNeedDownTemplate returns the server entries that
 * are not yet present locally. getCurrentFestivalTemplate picks a stored template whose time
 * window covers now and whose folder exists, and getImgFile resolves images inside that folder.
 */
package com.cydetec.link.login.utils;

import android.os.AsyncTask;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.model.login.TemplateVo;
import com.cydetec.alliance.storage.StorageUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class FestivalTemplateUtils {
    public static final String TAG = "FestivalTemplateUtils";

    private FestivalTemplateUtils() {
    }

    public static File getZipFile(TemplateVo templateVo) {
        // The zip file is named after the template id: for example, id 12 gives template_12.zip in
        // the cache directory.
        return new File(StorageUtil.getCacheDirectory(LibConfig.getContext()).getPath() + "/template_" + templateVo.id + ".zip");
    }
    public static File getUnZipDir() {
        return new File(StorageUtil.getFilesDirectory(LibConfig.getContext()).getPath() + "/template");
    }
    public static File getUnZipFile(TemplateVo templateVo) {
        return new File(getUnZipDir() + "/" + templateVo.id);
    }
    //获取本地已下载的zip文件名列表
    public static List<String> getLocalZipFiles() {
        File[] files = getUnZipDir().listFiles();
        List<String> nameList = new ArrayList<>();
        // 目录不存在时listFiles返回null
        if (files == null) {
            return nameList;
        }
        // Only subdirectories are collected, and plain files are skipped. Under getUnZipFile's
        // layout, each subdirectory name is a template id.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                nameList.add(files[i].getName());
            }
        }
        return nameList;
    }

    //获取单个节日模版中指定图片
    public static File getImgFile(TemplateVo templateVo, String imgName) {
        if (!StringUtil.isBlanks(templateVo.unZipFilePath)) {
            // Images are expected under android_activityResources inside the unpacked folder. A
            // blank unzip path and a missing file both give null.
            File imgFile = new File(templateVo.unZipFilePath + "/android_activityResources/" + imgName);
            if (imgFile.exists()) {
                return imgFile;
            } else {
                LogUtil.d(TAG, "imgFile is not exist:" + imgFile.getAbsolutePath());
            }
        }
        return null;
    }

    //获取当前节日模版
    public static TemplateVo getCurrentFestivalTemplate() {
        // Festival templates only apply to the special-edition UI. In any other edition null is
        // returned without reading the stored list.
        if (!UIConfig.getInstance().isSpecialEdition()) {
            return null;
        }
        List<TemplateVo> festivalListConfig = SpInfoUtils.getFestivalListConfig();
        if (festivalListConfig == null || festivalListConfig.size() == 0) {
            return null;
        }
        long currentTime = System.currentTimeMillis();
        for (TemplateVo templateVo : festivalListConfig) {
            // Both bounds are exclusive. With startTime 1000 and endTime 2000, a currentTime of
            // 1500 matches, but 1000 or 2000 does not. The first matching template in stored order
            // wins.
            if (currentTime > templateVo.startTime && currentTime < templateVo.endTime) {
                //在当前时间
                if (!StringUtil.isBlanks(templateVo.unZipFilePath)) {
                    File unZipDir = new File(templateVo.unZipFilePath);
                    // A template inside its window whose folder has not been unpacked is skipped,
                    // so a later template in the list can still be chosen.
                    if (unZipDir.isDirectory() && unZipDir.exists()) {
                        return templateVo;
                    }
                }
            }
        }
        return null;
    }

    //设置节日模版弹窗是否已显示
    public static void setTemplateShowed(TemplateVo templateVo, boolean isShowed) {
        // Only the in-memory object changes; nothing here writes it back to storage.
        templateVo.isDialogShowed = isShowed;
    }

    public static void deleteInvalidTemplate(List<TemplateVo> locaList, List<TemplateVo> serverList) {
        // Walks the local list with a ListIterator so entries can be replaced and removed in
        // place. For example, local [A, B] against server [A, C] leaves local as [server A
        // carrying local A's unzip path and shown flag]. B's folder is deleted, and C is left for
        // getNeedDownTemplate.
        ListIterator<TemplateVo> iterator = locaList.listIterator();
        while (iterator.hasNext()) {//遍历本地config
            TemplateVo localTemplateVo = iterator.next();
            boolean isContain = false;
            for (TemplateVo serverTemplateVo : serverList) {
                // Local ids must be non-null, because equals is called on them. When several
                // server entries share the id, the first one found is used.
                if (localTemplateVo.id.equals(serverTemplateVo.id)) {
                    isContain = true;
                    //把本地存储的部分数据复制到新config中
                    serverTemplateVo.unZipFilePath = localTemplateVo.unZipFilePath;
                    serverTemplateVo.isDialogShowed = localTemplateVo.isDialogShowed;
                    //更新iterator中的对象
                    iterator.set(serverTemplateVo);
                    break;
                }
            }
            //服务器列表中不存在的本地模版，从列表移除并删除其解压目录
            if (!isContain) {
                iterator.remove();
                if (!StringUtil.isBlanks(localTemplateVo.unZipFilePath)) {
                    final File unZipDir = new File(localTemplateVo.unZipFilePath);//文件夹
                    // The folder is deleted on an AsyncTask so the caller does not wait on file
                    // I/O. Failures are only logged, and by then the entry has already been
                    // removed from the list.
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                FileUtil.deleteDirectory(unZipDir);
                            } catch (IOException e) {
                                LogUtil.e(e.toString());
                            }
                            return null;
                        }
                    }.execute();
                }
            }
        }
        // The reconciled list is saved even when nothing in it changed.
        SpInfoUtils.setFestivalListConfig(locaList);
    }

    /*
    * 计算需要下载的节日模版列表
    * 取服务器下发的列表与本地列表的差值
     */
    public static List<TemplateVo> getNeedDownTemplate(List<TemplateVo> locaList, List<TemplateVo> serverList) {
        List<TemplateVo> result = new ArrayList<>();
        // Server entries whose id matches any local entry are left out. Run after
        // deleteInvalidTemplate, this yields exactly the server templates still missing locally.
        for (TemplateVo serverTemplateVo : serverList) {
            boolean isNew = true;
            for (TemplateVo localTemplateVo : locaList) {
                if (localTemplateVo.id.equals(serverTemplateVo.id)) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                result.add(serverTemplateVo);
            }
        }
        return result;
    }
}
