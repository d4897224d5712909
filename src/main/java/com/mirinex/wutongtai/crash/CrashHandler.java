/*
 * Installs one shared handler as the process's default for uncaught exceptions, keeping whatever
 * handler was set before. When a thread dies, it reports the throwable through PageStatistics,
 * shows an exit toast and then passes the crash on to the earlier handler. init must run with a
 * Context before any crash, since the report and the toast both use that stored Context.
 */
package com.mirinex.wutongtai.crash;

import analytics.page.stats.PageStatistics;

import android.content.Context;

import com.mirinex.wutongtai.R;
import com.mirinex.wutongtai.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CrashHandler instance = new CrashHandler();

    // 程序的Context对象
    private Context context;

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Map<String, String> infos = new HashMap<String, String>();

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {

    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        // The previous handler is read before this one replaces it; otherwise it could no longer
        // be chained to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // After reporting, the previous handler still runs, so the process ends instead of freezing.
        handleException(ex);
        // Null when no handler was set before init, in which case nothing runs after the report.
        if (defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable is neither reported nor toasted and gives false.
        if (ex == null) {
            return false;
        }
        PageStatistics.reportError(context, ex);
        ToastUtil.showToast(context, context.getString(R.string.err_exit));
        return true;
    }


}
