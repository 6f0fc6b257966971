package com.intellij.platform.split.connection.G

/** The retry state of the current link: whether its connection attempts have started (a new link starts over). */
class k private constructor() {
  private val started = Flag()

  fun G(): Flag = started

  class Flag {
    @Volatile
    private var value = false

    fun G(): Boolean = value

    fun G(value: Boolean) {
      this.value = value
    }
  }

  companion object {
    @JvmField
    val m: k = k()
  }
}
