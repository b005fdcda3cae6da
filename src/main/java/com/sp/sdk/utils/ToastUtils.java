/*
 * Shows Android toasts from any thread, either with a caller-supplied Context or with one stored
 * earlier by init. Every public overload builds a Runnable that creates the toast and hands it to
 * runOnMainThread. runOnMainThread marshals the Runnable to the UI thread, or drops it with a
 * debug log when the context is null. The "client" variants prefix the text with "[Client]：". init
 * should run before any overload without a Context; otherwise those calls only log and show
 * nothing.
 */
package com.sp.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sp.common.utils.SpLogUtil;

import java.lang.ref.WeakReference;

public class ToastUtils {
    private static final String TAG = "ToastUtils";

    /**
     * Static and public, so any code can replace it. The weak reference does not keep the context
     * alive, so a stored Activity can be collected after it is destroyed.
     */
    public static WeakReference<Context> mWeakReference;

    /**
     * 一般使用application初始化
     * @param context
     */
    public static void init(Context context){
        // Calling init again replaces the stored context. An Application context is the usual
        // choice because its lifetime matches the process.
        ToastUtils.mWeakReference = new WeakReference<>(context);
    }

    /**
     * 按照给定content显示较长时间的toast
     * @param content 上下文内容
     * @param text 显示内容
     */
    public static void toastLong(Context content, final String text) {
        final Context context = content;
        runOnMainThread(context,new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,text,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 按照给定的content显示较长时间的Client打头的toast
     * @param content
     * @param text
     */
    public static void clientToastLong(Context content, final String text){
        final Context context = content;
        runOnMainThread(context,new Runnable() {
            @Override
            public void run() {
                // The prefix is concatenated on the calling thread; only makeText and show run on
                // the main thread.
                Toast.makeText(context,"[Client]："+text,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 按照给定的content参数显示较长时间的Client打头的toast
     * @param content 上下文内容
     * @param resId 资源id值
     */
    public static void clientToastLong(Context content, int resId) {
        final Context context = content;
        final int mResId = resId;
        runOnMainThread(context,new Runnable() {
            @Override
            public void run() {
                // The string resource is resolved inside the Runnable, so an invalid resId throws
                // on the main thread rather than in the caller.
                Toast.makeText(context,"[Client]："+context.getString(mResId),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 按照给定的content参数显示短Client打头的toast
     * @param content 上下文内容
     * @param resId 资源id值
     */
    public static void clientToastShort(Context content, int resId) {
        final Context context = content;
        final int mResId = resId;
        runOnMainThread(context,new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,"[Client]："+context.getString(mResId),Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toastShort(Context content, final String text){
        final Context context = content;
        runOnMainThread(context,new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void clientToastShort(Context content, final String text) {
        final Context context = content;
        runOnMainThread(context,new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,"[Client]："+text,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The null check is what makes the context-free overloads no-ops before init or after the
     * context has been collected.
     */
    private static void runOnMainThread(Context context,Runnable runnable) {
        if(context == null){
            SpLogUtil.d("ToastUtils 未初始化");
            return;
        }
        // Activity.runOnUiThread runs the Runnable immediately when already on the UI thread;
        // otherwise it posts it. The Handler branch always posts, even from the main thread, so
        // the toast then appears one message later.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            // 非Activity的context（如application）通过主线程Handler执行
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }


    /**
     * 使用初始化时的context显示较长时间的toast
     * @param text 显示内容
     */
    public static void toastLong(final String text) {
        // Resolves the stored context now; a null result falls through to the logging branch of
        // runOnMainThread.
        Context context = getContext();
        toastLong(context,text);
    }

    /**
     * 使用初始化时的context显示较长时间的Client打头的toast
     * @param text
     */
    public static void clientToastLong(final String text){
        Context context = getContext();
        clientToastLong(context,text);
    }

    /**
     * 使用初始化时的context显示较长时间的Client打头的toast
     * @param resId 资源id值
     */
    public static void clientToastLong(int resId) {
        Context context = getContext();
        clientToastLong(context,resId);
    }

    /**
     * 使用初始化时的context显示短Client打头的toast
     * @param resId 资源id值
     */
    public static void clientToastShort(int resId) {
        Context context = getContext();
        clientToastShort(context,resId);
    }

    public static void toastShort(final String text){
        Context context = getContext();
        toastShort(context,text);
    }

    public static void clientToastShort(final String text) {
        Context context = getContext();
        clientToastShort(context,text);
    }

    private static Context getContext() {
        // get() is read twice. If the referent is cleared between the two reads, null is returned,
        // which runOnMainThread handles the same as an uninitialised state.
        if(null != mWeakReference && null != mWeakReference.get()){
            return mWeakReference.get();
        }else{
            return null;
        }
    }
}
