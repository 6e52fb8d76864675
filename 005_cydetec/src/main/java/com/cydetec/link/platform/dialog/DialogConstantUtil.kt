/*
 * Holds integer codes for popup content type, forced reading of target pages, and close buttons.
 */
package com.cydetec.link.platform.dialog

/**
 * 弹窗业务常量类
 */
object DialogConstantUtil {
    //弹窗图片类型
    val DIALOG_PIC = 0
    val DIALOG_RICHTEXT = 1
    //弹窗执行页面不允许关闭
    val TARGET_PAGE_FORCE_READ = 1
    val TARGET_PAGE_NOT_FORCE_READ = 0
    //弹窗允许关闭
    val HAVE_CLOSE_BUTTON = 1
    val NO_CLOSE_BUTTON = 0
}
