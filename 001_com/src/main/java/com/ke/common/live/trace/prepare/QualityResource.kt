/*
 * Pairs a QualityStatus with optional data so that one LiveData value carries both the stage of a
 * check and its result. The idle and loading factories always carry null data, while cancel,
 * success and fail carry the value they are given.
 */
package com.ke.common.live.trace.prepare

class QualityResource<T>(
    var qualityStatus: QualityStatus = QualityStatus.IDLE,
    var data: T? = null
) {
    companion object {

        fun <T> idle(): QualityResource<T> {
            return QualityResource(QualityStatus.IDLE, null)
        }

        fun <T> loading(): QualityResource<T> {
            return QualityResource(QualityStatus.LOADING, null)
        }

        // 主动取消
        fun <T> cancel(data: T): QualityResource<T> {
            return QualityResource(QualityStatus.CANCEL, data)
        }

        fun <T> success(data: T): QualityResource<T> {
            return QualityResource(QualityStatus.SUCCESS, data)
        }

        fun <T> fail(data: T): QualityResource<T> {
            return QualityResource(QualityStatus.FAILED, data)
        }
    }
}
