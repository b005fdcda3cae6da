package com.sp.host;

import android.app.Activity;

/**
 * 描述: 插件Activity基类
 */
public class PluginActivity extends Activity {
}
