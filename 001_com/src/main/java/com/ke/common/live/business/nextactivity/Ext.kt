/*
 * Serializable holder of activity data, entities, subscribe flags, start time and next room id;
 * only isSubscribe is mutable.
 */
package com.ke.common.live.business.nextactivity

import java.io.Serializable

data class Ext(
    val activityData: ActivityData?,
    val canSubscribe: Int = 0,
    val entityList: List<Entity>?,
    var isSubscribe: Int = 0,
    val startTime: Int = 0,
    val nextRoomId: Long = 0
) : Serializable
