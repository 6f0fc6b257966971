package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.impl.ExtensionsAreaImpl
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component

/** The extension point of the converters: `<rdConverter forClass="component class" implementation="converter class"/>`. */
const val RD_CONVERTER_EP: String = "com.intellij.rdConverter"

/**
 * The registration of the converter for the nearest class of [componentClass] (the class itself, then its
 * superclasses), or null when none is registered. The converter itself is created on first use.
 */
internal fun findRdConverterRegistration(componentClass: Class<*>): ExtensionsAreaImpl.Adapter? {
  val adapters = (ApplicationManager.getApplication() as? ComponentManagerImpl)?.extensionArea?.getAdapters(RD_CONVERTER_EP)
                 ?: return null
  return generateSequence(componentClass) { it.superclass }
    .firstNotNullOfOrNull { type -> adapters.firstOrNull { it.getAttribute("forClass") == type.name } }
}

/** The converter registered for the nearest class of [componentClass], or null when none is registered. */
@Suppress("UNCHECKED_CAST")
fun findRdConverter(componentClass: Class<*>): RdConverter<Component>? =
  findRdConverterRegistration(componentClass)?.instance as RdConverter<Component>?

/** This component as the control a remote client shows, made by the converter registered for its class. */
fun Component.toBeModel(trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
  val converter = findRdConverter(javaClass)
                  ?: throw IllegalArgumentException("No converter is registered for ${javaClass.name} or its superclasses")
  return converter.convert(this, trackOptions, lifetime)
}
