// Stand-in for the IDE host: Kotlin helpers of user-data holders.
package com.intellij.openapi.util

fun <T> UserDataHolder.removeUserData(key: Key<T>): T? = getUserData(key).also { putUserData(key, null) }
