// Stand-in for androidx core-ktx's ViewGroup.children extension (androidx.core.view.children).
@file:JvmName("ViewGroupKt")

package androidx.core.view

import android.view.View
import android.view.ViewGroup

val ViewGroup.children: Sequence<View>
    get() = object : Sequence<View> {
        override fun iterator(): Iterator<View> = object : Iterator<View> {
            private var index = 0
            override fun hasNext() = index < childCount
            override fun next(): View = getChildAt(index++) ?: throw IndexOutOfBoundsException()
        }
    }
