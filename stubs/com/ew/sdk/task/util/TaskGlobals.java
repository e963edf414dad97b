// Stand-in for the e.w task SDK (not served here): the state its screens share.
package com.ew.sdk.task.util;

public class TaskGlobals {
    public static String detailTaskId;
    public static Object detailSource;
    public static boolean detailLoading;
    // No task list is open until the first one opens.
    public static boolean taskListClosed = true;
    public static boolean markTaskListExecute;
}
