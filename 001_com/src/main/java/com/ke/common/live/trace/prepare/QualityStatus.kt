package com.ke.common.live.trace.prepare

/**
 * State of one pre-live quality check (device or network), shown by LiveQualityStatusLayout.
 */
enum class QualityStatus {
    IDLE, LOADING, CANCEL, SUCCESS, FAILED
}
