// Stand-in for the IDE host: a service container that also hands out services from coroutines.
package com.intellij.openapi.components

interface ComponentManagerEx : ComponentManager {
  suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T =
    getService(keyClass) ?: throw IllegalStateException("Cannot find service ${keyClass.name}")
}
