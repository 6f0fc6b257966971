package com.intellij.cwm.plugin.common.control

/** The colours that tell users apart, by bucket index. */
object CodeWithMeColors {
  const val BUCKET_COUNT: Int = 8

  /** The bucket the name hashes to, or the next free one after it; the hashed one when all are taken. */
  @JvmStatic
  fun calculateColorBucketForUser(userName: String, occupiedBuckets: Collection<Int>): Int {
    val preferred = Math.floorMod(userName.hashCode(), BUCKET_COUNT)
    return (0 until BUCKET_COUNT).map { (preferred + it) % BUCKET_COUNT }.firstOrNull { it !in occupiedBuckets } ?: preferred
  }
}
