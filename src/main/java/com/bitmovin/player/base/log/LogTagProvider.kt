/*
 * Derives Android log tags from the first stack frame outside this class and the given source
 * class, stripping the package and anonymous-class suffixes.
 */
package com.bitmovin.player.base.log

import android.os.Build
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import kotlin.reflect.KClass

internal class LogTagProvider<in T: Any>(source: KClass<out T>) {

    private val excludedClassNames = listOf(
        LogTagProvider::class.qualifiedName,
        source.qualifiedName
    )

    fun resolveTag(): String {
        // A fresh Throwable's stack trace shows the calling chain; first throws if every frame is
        // excluded.
        val sourceCaller = Throwable().stackTrace.first { frame ->
            frame.className !in excludedClassNames
        }
        return tagFromElement(sourceCaller)
    }

    private fun tagFromElement(element: StackTraceElement): String {
        val className = element.className.substringAfterLast('.')
        // For example, Foo$1$2 becomes Foo; a name without such a suffix is kept as is.
        val cleanedClassName = AnonymousSuffix.suffixPattern.matcher(className).let {
            if (it.find()) {
                it.replaceAll("")
            } else {
                className
            }
        }

        // In API < 26, the tag must not exceed 23 chars
        return if (cleanedClassName.length > 23 && EnvironmentUtil.buildSdkInt < Build.VERSION_CODES.O) {
            cleanedClassName.take(23)
        } else {
            cleanedClassName
        }
    }
}
