/*
 * Builds the customer-service panel inside a host FrameLayout and wires each row to a contact
 * action. show clears the frame, inflates a layout found by name through XResourceUtil, caches the
 * child views, attaches listeners and then fills the text. It may be called repeatedly, as the
 * dialog does after rotation, and each call replaces every view. All contact details come from
 * DataManager's init ConfigBean, read again on every show and every click, with empty strings or
 * base config used when values are missing. Clicks launch external intents for the site, QQ chat,
 * QQ group and phone, or open a WebView page for the contact button; the close icon empties the
 * frame and calls back the CloseDialog.
 */
package com.sp.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.common.entity.resp.ConfigBean;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.manager.SpWebViewManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.webview.WebViewDialogConfig;
import com.sp.sdk.utils.ToastUtils;

 public class CustomerView {
    /**
     * Used as the log tag for every message in this class, not only those in setListener.
     */
    private final static  String TAG = "SetListener";
    private static final int WECHAT_CODE_TYPE = 2;
    /**
     * Supplied by the host and may be null, in which case the close icon only empties the frame.
     */
    private CustomerDialog.CloseDialog mCloseDialog;
    private ImageView mClose;
    private String mTitle;
    private Context mContext;
    /**
     * Host container. show removes all its children before adding the inflated layout, so this
     * view owns the whole frame.
     */
    private FrameLayout mFrameLayout;
    private android.widget.TextView mTextView;
    // 客服中心链接 文本
    private android.widget.TextView mTextViewWeburl;
    private android.widget.TextView mTextViewCallphone;
    // QQ交流群 文本
    private TextView mTxtCustomerServiceQQGroup;
    // 客服QQ 文本
    private TextView mTxtCustomerServiceQQ;

    private android.widget.Button button;
    private RelativeLayout mWebUrlLayout;
    private RelativeLayout mQQLayout;
    private RelativeLayout mQQGroupLayout;
    private RelativeLayout mPhoneLayout;


    public CustomerView(Context context, FrameLayout frameLayout, String title, CustomerDialog.CloseDialog closeDialog){
        this.mFrameLayout = frameLayout;
        this.mContext = context;
        this.mTitle = title;
        this.mCloseDialog = closeDialog;
    }

    public void show(){
        // 添加空值检查，防止空对象引用
        if (mFrameLayout == null) {
            return;
        }
        // Clearing first makes repeated show calls replace the old content instead of stacking a
        // second copy.
        mFrameLayout.removeAllViews();
        // The frame is given as parent for layout params, but attachToRoot is false; the view is
        // added explicitly only after all lookups and the title are done.
        View v = LayoutInflater.from(mFrameLayout.getContext()).inflate(XResourceUtil.getLayoutId(mContext, "p_customer_service"), mFrameLayout, false);
        button = v.findViewById(XResourceUtil.getId(mContext,"btn_contact"));
        // The title bar is an included layout, so its title and back icon are looked up inside it
        // rather than directly in v.
        View titleInclude = v.findViewById(XResourceUtil.getId(mContext, "include"));
        mTextView = titleInclude.findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mTextView.setText(mTitle);

        mTextViewCallphone = v.findViewById(XResourceUtil.getId(mContext, "txt_callPhone"));
        mTxtCustomerServiceQQ = v.findViewById(XResourceUtil.getId(mContext, "txt_customer_service_qq"));
        mTxtCustomerServiceQQGroup = v.findViewById(XResourceUtil.getId(mContext, "txt_customer_service_qq_group"));
        mTextViewWeburl = v.findViewById(XResourceUtil.getId(mContext, "txt_web_url"));

        mWebUrlLayout = v.findViewById(XResourceUtil.getId(mContext,"web_url_layout"));
        mQQLayout = v.findViewById(XResourceUtil.getId(mContext, "rlayout_qq"));
        mQQGroupLayout = v.findViewById(XResourceUtil.getId(mContext,"rlayout_qq_group"));
        mPhoneLayout = v.findViewById(XResourceUtil.getId(mContext, "rlayout_phone"));
        // This is the same included view as titleInclude, looked up again to reach the back icon.
        View include = v.findViewById(XResourceUtil.getId(mContext, "include"));
        mClose = include.findViewById(XResourceUtil.getId(mContext, "iv_back"));

        // The back icon is the close control for this panel, so it is forced visible.
        mClose.setVisibility(View.VISIBLE);
        mFrameLayout.addView(v);
        // Listeners are attached before setText. setText may disable rows whose config value is
        // empty, and a disabled view does not deliver clicks.
        setListener();
        setText();
    }


    /**
     * 获取service的url
     *
     * @return 客服页面地址
     */
    private String getServiceUrl(){
        // The base config value is the fallback whenever the init config is missing, has no gm
        // url, or its url fails isValidUrl. For example, a gm url with scheme https wins, while
        // one with scheme ftp falls back. The cast expects the map entry to be a String.
        String sdkBaseConfig = (String) ConfigManager.getSdkBaseConfig().get("USER_SERVICE_URL");
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean != null) {
            String gmUrl = configBean.getGmUrl();
            if (!TextUtils.isEmpty(gmUrl) && isValidUrl(gmUrl)) {
                return gmUrl;
            }
        }
        return sdkBaseConfig;
    }
    /**
     * 获取游戏官网地址
     * @return 官网地址，无效时返回空串
     */
    private String getMainWebUrl() {
        // Only an http or https mobile site is returned; anything else yields an empty string,
        // which setText replaces with the placeholder text.
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean != null) {
            String mobileSite = configBean.getMobileSite();
            if (!TextUtils.isEmpty(mobileSite) && isValidUrl(mobileSite)) {
                return mobileSite;
            }
        }
       return "";
    }
    /**
     * Unlike the URL getters, this getter and the QQ and phone getters accept any non-empty value
     * without a format check; an empty string means the value is missing.
     */
    private String getGmQqGroupKey() {
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean != null) {
            String gmQqGroupKey = configBean.getGmQqGroupKey();
            if (!TextUtils.isEmpty(gmQqGroupKey)) {
                return gmQqGroupKey;
            }
        }
       return "";
    }

    private String getQQNum() {
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean != null) {
            String gmQq = configBean.getGmQq();
            if (!TextUtils.isEmpty(gmQq)) {
                return gmQq;
            }
        }
      return "";

    }

    private String getPhone() {
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        if (configBean != null) {
            String gmPhone = configBean.getGmPhone();
            if (!TextUtils.isEmpty(gmPhone)) {
                return gmPhone;
            }
        }
      return "";

    }

    /**
     * 通过手Q发起加群流程
     *
     * @param key 由官网生成的群key
     */
    public void joinQQGroup(String key) {
        // An empty key shows a toast pointing to the contact button instead of launching anything.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.clientToastLong("暂时无法打开QQ群,请点击'联系客服'");
            return;
        }
        Intent intent = new Intent();
        // The key is appended unchanged to the end of the fixed URI. The intent sets only data and
        // no action, so it relies on an installed app that handles that scheme.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+ key));
        try {
            // When no app handles the URI, startActivity throws. The exception is caught and
            // reported by toast.
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.clientToastLong("未安装手Q或安装的版本不支持");
        }

    }

    /**
     * 添加QQ联系人
     * @param qqNum QQ号
     */
    public void joinQQ(String qqNum) {
        try {
            String url1 = "mqqwpa://im/chat?chat_type=wpa&uin=";
            // There is no empty check here. An empty number still builds the URI, and a failed
            // launch is caught below.
            String url = url1 + qqNum;
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.clientToastLong("请检查是否安装QQ");
        }
    }
    /** 拨打电话 */
    public void callPhone(String phoneNum) {
        try {
            // ACTION_CALL places the call directly and needs the CALL_PHONE permission. Without
            // it, startActivity throws a SecurityException, which the catch turns into a toast.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.clientToastLong("您的手机暂时无法拨打客服电话");
        }
    }
    /** 设置监听 */
    private void setListener() {
        mWebUrlLayout.setOnClickListener(v -> {
            Log.e(TAG, "打开客服中心");
            // The address is read at click time, so it reflects the config current then; any
            // launch failure shows the browser toast.
            String url = getMainWebUrl();
            if (TextUtils.isEmpty(url)) {
                ToastUtils.clientToastLong("暂时无法打开主页,请点击'联系客服'");
                return;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.clientToastLong("您未安装浏览器,无法打开网页,请'联系客服'进行解决");
            }
        });
        mQQLayout.setOnClickListener(v -> {
            Log.e(TAG, "打开QQ");
            // Each row reads its config value at click time rather than using the text currently
            // shown.
            joinQQ(getQQNum());
        });
        mQQGroupLayout.setOnClickListener(v -> {
            Log.e(TAG, "打开QQ群");
            joinQQGroup(getGmQqGroupKey());
        });
        mPhoneLayout.setOnClickListener(v -> {
            Log.e(TAG, "打开电话");
            callPhone(getPhone());
        });

        // Opens the page from getServiceUrl in a WebView activity titled like this panel, sized
        // 300x600 dp in portrait and 600x300 dp in landscape. Any exception is only logged, so a
        // failure shows nothing to the user.
        button.setOnClickListener(v -> {
            try {
                // 构建 WebView 配置
                WebViewDialogConfig config = new WebViewDialogConfig()
                        .portraitSizeDp(300, 600)    // 竖屏尺寸
                        .landscapeSizeDp(600, 300);  // 横屏尺寸

                // 获取服务URL
                String serviceUrl = getServiceUrl();

                // 启动 WebView 页面
                SpWebViewManager.startWebViewActivity(
                        mContext,      // Context
                        mTitle,         // 标题
                        serviceUrl,    // URL
                        "",
                        "",
                        false,
                        null,
                        false,
                        false,
                        config        // WebView 配置
                );
            } catch (Exception e) {
                Log.e(TAG, "Error in setListener: " + e.getMessage(), e);
            }
        });
        // Empties the frame before asking the host to close; the dialog's dismiss then releases
        // its static slot.
        mClose.setOnClickListener(v -> {
            mFrameLayout.removeAllViews();
            if (mCloseDialog != null) {
                mCloseDialog.close();
            }
        });
    }

    /**
     * 验证URL是否有效
     * @param url 需要验证的URL字符串
     * @return 如果URL是一个有效的HTTP或HTTPS地址，返回true；否则返回false
     */
    private boolean isValidUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            // getScheme returns null for a string without a scheme, and the resulting
            // NullPointerException lands in the catch. Such input therefore yields false, like any
            // scheme other than http or https.
            return uri != null && (uri.getScheme().equals("http") || uri.getScheme().equals("https"));
        } catch (Exception e) {
            // 记录异常信息
            Log.e(TAG, "Invalid URL: " + url, e);
            return false;
        }
    }


    private void setText() {
        // 更新默认文本显示
        ConfigBean configBean = DataManager.getInstance().getInitConfigBean();
        // With a config, each row shows its value or the placeholder and is disabled when the
        // value is empty. Without a config, every text view is disabled through setDefaultText,
        // and the row layouts are left unchanged.
        if (configBean != null) {
            setConfigText(mTextViewCallphone, "联系电话 :", configBean.getGmPhone(), mPhoneLayout);
            setConfigText(mTxtCustomerServiceQQ, "客服QQ :", configBean.getGmQq(), mQQLayout);
            // The shown group text comes from getGmQqGroup, while a click joins with
            // getGmQqGroupKey; these are separate config fields.
            setConfigText(mTxtCustomerServiceQQGroup, "QQ交流群 :", configBean.getGmQqGroup(), mQQGroupLayout);
            // 设置主页链接
            String webUrl = getMainWebUrl();
            // The placeholder is passed in as a non-empty value, so setConfigText never disables
            // the site row.
            setConfigText(mTextViewWeburl, "主页 ：", TextUtils.isEmpty(webUrl) ? "暂无" : webUrl, mWebUrlLayout);
        } else {
            setDefaultText(mTextViewCallphone, "联系电话 :", "暂无");
            setDefaultText(mTxtCustomerServiceQQ, "客服QQ :", "暂无");
            setDefaultText(mTxtCustomerServiceQQGroup, "QQ交流群 :", "暂无");
            // 设置主页链接
            setTextWithOptionalPrefix(mTextViewWeburl, "主页 ：", "暂无");
        }
    }

    /**
     * 设置带前缀的文本，如果value为空则禁用对应的布局
     */
    private void setConfigText(android.widget.TextView textView, String prefix, String value, RelativeLayout layout) {
        // An empty value disables both the text and its row layout, then shows the placeholder in
        // place of the value. For example, an empty phone number shows the prefix followed by the
        // placeholder, and the phone row ignores clicks.
        if (TextUtils.isEmpty(value)) {
            textView.setEnabled(false);
            if (layout != null) {
                layout.setEnabled(false);
            }
            value = "暂无";
        }
        setTextWithOptionalPrefix(textView, prefix, value);
    }

    /**
     * 设置默认文本并禁用对应控件
     */
    private void setDefaultText(android.widget.TextView textView, String prefix, String Value) {
        setTextWithOptionalPrefix(textView, prefix, Value);
        // Only the text view is disabled here; no layout is passed in.
        textView.setEnabled(false);
    }

    private void setTextWithOptionalPrefix(android.widget.TextView textView, String prefix, String Value) {
        Object tag = textView.getTag();
        // A view tagged value_only shows the bare value with no prefix; any other tag, or none,
        // gets the prefix prepended.
        if (tag != null && "value_only".equals(tag.toString())) {
            textView.setText(Value);
        } else {
            textView.setText(prefix + Value);
        }
    }

}
