/*
 * Photo collection limits, a compression size in kilobytes, and int codes for sort state and data
 * type; the two limits without final can be reassigned.
 */
package com.cydetec.photocollection;

class Constant {

    static int MAX_PICTURE_COUNT = 200;

    static final int MAX_ALBUM_PICTURE_COUNT = 10;//相册最多只能选10张照片

    // 最多只能拍20张照片
    static final int MAX_TAKE_PICTURE_COUNT = 20;

    //图片压缩大小
    static int MAX_PICTURE_SIZE_KB = 500;

    interface SortStatus {

        int STATUS_SORT = 100;

        int STATUS_DELETE = 101;

        int STATUS_DEFAULT = 102;

    }

    interface DataType {

        int TYPE_URL = 100;

        int TYPE_ENTITY = 101;
    }
}
