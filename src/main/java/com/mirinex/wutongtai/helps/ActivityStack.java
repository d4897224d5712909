/*
 * Keeps one process-wide stack of pushed activities so code can read the top one or finish
 * activities from the top down. The stack is created lazily in pushActivity, so pushActivity must
 * run before currentActivity or finishActivitiesUntil, which read the stack without creating it.
 */
package com.mirinex.wutongtai.helps;

import android.app.Activity;

import java.util.Stack;

/**
 * 集合了管理activity的方法
 */

public class ActivityStack {
    private static volatile ActivityStack instance;
    private ActivityStack(){}

    public static ActivityStack getInstance(){
        if (instance==null){
        	synchronized (ActivityStack.class) {
        		if (instance==null) {
        			instance=new ActivityStack();
				}
			}
        }
        return instance;
    }

    /**
     * activity栈
     */
    private static Stack<Activity> activityStack;
    /**
     * 结束activity
     */
    public void finishActivity(Activity activity){
        // Null is ignored; otherwise the activity is finished and removed wherever it sits in the
        // stack, not only at the top.
        if (activity!=null){
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public Activity currentActivity(){
        Activity activity=null;
        // Returns the most recently pushed activity, or null when the stack is empty.
        if (!activityStack.empty())
        	activity=activityStack.lastElement();
        return activity;
    }

    /**
     * Finishes activities from the top until one whose exact class equals specifiedActivity is on
     * top; a subclass does not match, and if nothing matches the whole stack is emptied.
     */
    public void finishActivitiesUntil(Class specifiedActivity){
        while (true){
            Activity activity=currentActivity();
            if (activity==null){
                break;
            }
            if (activity.getClass().equals(specifiedActivity)) {
				break;
			}
            // Removing each finished activity from the stack is what lets the loop move on to the
            // next one.
            finishActivity(activity);
        }
    }

    public void pushActivity(Activity activity){
        if (activityStack==null){
            activityStack=new Stack<>();
        }
        activityStack.add(activity);
    }
}
