// Stand-in for the IDE host: shows message dialogs. This host has no dialog window: a message is printed
// to stdout with its options, and the first option is taken.
package com.intellij.openapi.ui.messages

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DoNotAskOption
import javax.swing.Icon

open class MessagesService {
  open fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>,
                             defaultOptionIndex: Int = 0, focusedOptionIndex: Int = -1, icon: Icon?,
                             doNotAskOption: DoNotAskOption?): Int {
    println("[$title] $message ${options.joinToString(prefix = "[", postfix = "]")}")
    return defaultOptionIndex
  }

  companion object {
    @JvmStatic
    fun getInstance(): MessagesService =
      ApplicationManager.getApplication()?.getService(MessagesService::class.java) ?: MessagesService()
  }
}
