// Stand-in for the e.w task SDK (not served here): the task beans and globals its two screens
// read. No task is ever registered, so the task screens have no detail to show.
package com.ew.sdk.task.actuator

import com.ew.sdk.task.bean.Task

open class TaskActuator(private val task: Task) {
    fun getTask(): Task = task
}
