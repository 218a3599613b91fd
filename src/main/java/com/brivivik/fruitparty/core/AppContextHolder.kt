/*
 * Keeps one process-wide Context; get throws until init has run.
 */
package com.brivivik.fruitparty.core

import android.content.Context

object AppContextHolder {
  @Volatile
  private var appContext: Context? = null

  fun init(context: Context) {
    if (appContext == null) {
      // Later init calls are ignored, and only the application-wide context is stored.
      appContext = context.applicationContext
    }
  }

  fun get(): Context = appContext ?: error("AppContextHolder 未初始化")
}
