package com.linkedin.audiencenetwork.core.work

/**
 * This function does nothing when called.
 */
object NoOpBooleanCallback : (Boolean) -> Unit {
  /**
   * The Boolean result is ignored; one shared instance serves every caller.
   */
  override fun invoke(value: Boolean) {}
}
