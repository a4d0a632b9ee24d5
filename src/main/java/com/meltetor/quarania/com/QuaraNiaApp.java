/*
 * Application object that keeps a static handle to itself and a list of activities that screens
 * add and remove. finishAll finishes every listed activity and empties the list. beforeKill does
 * the same and then kills the process, at most once per process because of the hasExited flag.
 */
package com.meltetor.quarania.com;

import android.app.Activity;
import android.app.Application;
import android.os.Process;

import java.util.Iterator;
import java.util.LinkedList;

public class QuaraNiaApp extends Application {

    /**
     * 定义一个链表 来管理所有的用户Activity
     */
    private LinkedList<Activity> activityList = new LinkedList<Activity>();
    private static QuaraNiaApp sInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * 获取实例
     */
    public static QuaraNiaApp getsInstance() {
        // Returns the instance stored in onCreate, and builds a new one only if none has been
        // stored yet.
        if (sInstance == null) {
            sInstance = new QuaraNiaApp();
        }
        return sInstance;
    }

    /**
     * 杀死进程
     */
    public static boolean hasExited = false;

    public void beforeKill() {
        if (!hasExited) {
            finishAll();
            hasExited = true;
            // hasExited is set before the kill, so any repeated call is skipped.
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * 移除管理的Activity
     */
    public void removeActivity(Activity act) {
        activityList.remove(act);
    }

    /**
     * finish所有的Activity
     */
    public void finishAll() {
        Iterator<Activity> iterator = activityList.iterator();
        for (; iterator.hasNext(); ) {
            iterator.next().finish();
        }
        // The list is cleared after the loop, so the next finishAll starts with an empty list.
        activityList.clear();
    }

    /**
     * 添加应用的acivitiy到 链表类
     */
    public void addActivity(Activity act) {
        this.activityList.add(act);
    }
}
