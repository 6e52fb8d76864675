/*
 * Holds one folder of an image picker: its name, path, thumbnail, checked state and the ImageItem
 * list it collects. Images arrive one at a time through addImage, and the count reads that list.
 * Two folders match when their name and path agree, ignoring case, so they can serve as keys in a
 * HashMap or HashSet.
 */
package com.torneza.newlink.libbase.model;

import com.torneza.newlink.libcore.model.response.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：FolderEntity
 */
public class FolderEntity implements Cloneable{
    private String folderName;// 当前文件夹名
    private String folderPath;// 当前文件夹路径
    private String thumbPath;//文件夹中选用的缩略图路径

    /**
     * Object.clone makes a shallow copy, so the copy shares this folder's imageEntities list. The
     * fallback is a new default folder.
     */
    public FolderEntity newInstance() {
        try {
            return (FolderEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return new FolderEntity();
        }
    }

    private List<ImageItem> imageEntities;

    private boolean isChecked=false;//选中状态

    /**
     * A folder made this way carries the fixed label "全部图片" with an empty path and thumbnail, and
     * no image list until addImage runs.
     */
    public FolderEntity() {
        folderName= "全部图片";
        folderPath = "";
        thumbPath = "";
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * Gives 0 while the list is unset, whether no image has been added yet or setImageEntities
     * passed null.
     */
    public int getImageCount() {
        return imageEntities != null ? imageEntities.size() : 0;
    }

    public List<ImageItem> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageItem> imageEntities) {
        this.imageEntities = imageEntities;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The list is created on the first call, so a folder with no images keeps a null list.
     */
    public void addImage(ImageItem entity) {
        if (imageEntities == null) {
            imageEntities = new ArrayList<>();
        }
        imageEntities.add(entity);
    }


    @Override
    public boolean equals(Object o) {
        if (o != null && getClass() == o.getClass()) {
            FolderEntity that = (FolderEntity) o;
            return this.folderName.equalsIgnoreCase(that.getFolderName()) && this.folderPath.equalsIgnoreCase(that.getFolderPath());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes case-insensitively so that folders equal under equalsIgnoreCase get the same
        // hash. For example, name "Ab" and name "aB" both give 31*97+98 = 3105.
        return 31 * caseInsensitiveHash(folderName) + caseInsensitiveHash(folderPath);
    }

    private static int caseInsensitiveHash(String s) {
        int h = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                // Folds each character through toUpperCase and then toLowerCase, the same
                // per-character rule equalsIgnoreCase applies. A null string hashes to 0.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
            }
        }
        return h;
    }

    @Override
    public String toString() {
        return "FolderEntity{" +
                "folderName='" + folderName + '\'' +
                ", folderPath='" + folderPath + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", imageEntities=" + imageEntities +
                ", isChecked=" + isChecked +
                '}';
    }
}
