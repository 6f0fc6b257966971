// Stand-in for the IDE host: Kotlin access to the services of the application and other containers.
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().service()

inline fun <reified T : Any> serviceOrNull(): T? = ApplicationManager.getApplication().getService(T::class.java)

inline fun <reified T : Any> serviceIfCreated(): T? = ApplicationManager.getApplication().getServiceIfCreated(T::class.java)

inline fun <reified T : Any> ComponentManager.service(): T =
  getService(T::class.java) ?: throw IllegalStateException("Cannot find service ${T::class.java.name} in $this")

inline fun <reified T : Any> ComponentManager.serviceOrNull(): T? = getService(T::class.java)

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = service()
