// Stand-in for the e.w task SDK (not served here): a task and how its detail page is shown.
package com.ew.sdk.task.bean

class Task(val id: String)

class TaskDisplayConfig(private val detailTemplet: String) {
    fun getDetailTemplet(): String = detailTemplet
}
