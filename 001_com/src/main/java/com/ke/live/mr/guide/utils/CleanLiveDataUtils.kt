package com.ke.live.mr.guide.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

object CleanLiveDataUtils {
	/** Removes the owner's observers from every LiveData field of target marked with the annotation. */
	@JvmStatic
	fun excuteCleanLiveData(target: Any, annotation: Class<out Annotation>, owner: LifecycleOwner) {
		var c: Class<*>? = target.javaClass
		while (c != null && c != Any::class.java) {
			for (f in c.declaredFields) {
				if (f.isAnnotationPresent(annotation) && LiveData::class.java.isAssignableFrom(f.type)) {
					f.isAccessible = true
					(f.get(target) as LiveData<*>?)?.removeObservers(owner)
				}
			}
			c = c.superclass
		}
	}
}
