/*
 * Integer flags for a dialog's content type, whether it has a close button and whether its target
 * page must be read; each pair of opposite flags uses the values 1 and 0.
 */
package com.cydetec.link.platform.dialog

object DialogConstantUtil {
    /*** 对话框类型：富文本 ***/
    val DIALOG_RICHTEXT = 1

    /*** 对话框类型：图片 ***/
    val DIALOG_PIC = 0

    /*** 有关闭按钮 ***/
    val HAVE_CLOSE_BUTTON = 1

    /*** 无关闭按钮 ***/
    val NO_CLOSE_BUTTON = 0

    /*** 目标页面强制阅读 ***/
    val TARGET_PAGE_FORCE_READ = 1

    /*** 目标页面不强制阅读 ***/
    val TARGET_PAGE_NOT_FORCE_READ = 0
}
