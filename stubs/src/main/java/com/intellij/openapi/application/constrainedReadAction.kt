// Stand-in for the IDE host: a read action that runs once its constraints hold.
package com.intellij.openapi.application

import kotlinx.coroutines.delay

suspend fun <T> constrainedReadAction(vararg constraints: ReadConstraint, action: () -> T): T {
  while (!constraints.all { it.isSatisfied }) delay(10)
  return action()
}
