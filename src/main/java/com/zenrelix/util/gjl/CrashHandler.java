/*
 * Installs itself as the process-wide default handler for uncaught exceptions. On a crash it
 * appends a short record to a log file, then shows a non-cancellable dialog whose button
 * relaunches HomeActivity with a killApp extra and exits the process. init must run first, because
 * it installs the handler and stores the activity used for the storage fallback, the dialog and
 * the relaunch. The file write runs on the crashing thread, while the dialog runs on a new thread
 * that prepares its own Looper.
 */
package com.zenrelix.util.gjl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.zenrelix.wuye.activity.HomeActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly when the class loads, so getInstance always returns the same handler.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    /**
     * Null until init runs, and every crash path dereferences it.
     */
    private Activity mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the hosting HomeActivity first, then replaces any previous default handler for all
     * threads; the previous handler is not kept or chained.
     */
    public void init(Activity activity) {
        mContext = ContextUtils.getTrueContext(activity);
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();

        //开始写入错误到文件
        String now = DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
        String newLl = "\r\n";
        String errorTxt = "=============================================" + newLl;
        errorTxt += "/**" + mContext.getClass() + "---" + now + "**/" + newLl;
        // Only the localized message is written to the file; the full stack trace goes to
        // printStackTrace above.
        errorTxt += ex.getLocalizedMessage() + newLl;
        errorTxt += "=============================================" + newLl;
        logError(errorTxt);

        // The dialog needs a thread with a Looper: prepare sets one up, and loop keeps this thread
        // alive until the button calls System.exit.
        new Thread() {
            @Override
            public void run() {

                Looper.prepare();
                new AlertDialog.Builder(mContext).setTitle("提示").setCancelable(false).setMessage("程序出现了无法处理的错误，请退出！").setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // HomeActivity is started with killApp set to true before the process
                        // ends.
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.putExtra("killApp", true);
                        mContext.startActivity(intent);
                        System.exit(0);
                    }
                }).create().show();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 将一段话保存到文件里面.
     *
     * @param logTxt 要写入的文本
     */
    private void logError(String logTxt) {
        String boot;
        // Logs go under the external storage root when it is mounted, otherwise under the
        // activity's cache directory; the /zenrelix/log folder is created if missing.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            boot = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
        } else {
            boot = mContext.getCacheDir().getPath();
        }
        boot += "/zenrelix/log";
        File file = new File(boot);
        if (!file.exists()) {
            file.mkdirs();
        }
        BufferedWriter outputStream = null;
        try {
            // Opened in append mode, so each crash adds to the same logError.txt instead of
            // overwriting it.
            outputStream = new BufferedWriter(new FileWriter(boot + "/logError.txt", true));
            outputStream.append(logTxt);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
