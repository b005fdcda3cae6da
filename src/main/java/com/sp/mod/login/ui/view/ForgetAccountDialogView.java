/*
 * Account-recovery page built on BaseView. It inflates its layout into itself, sets the title,
 * shows the back button, and lists the accounts that SpDbManager reports as deleted for the
 * current game id. Each row's copy action puts the user name on the clipboard. The contact-service
 * button opens CustomerDialog and then returns to the previous page, as the back button does.
 */
package com.sp.mod.login.ui.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.common.db.SpDbManager;
import com.sp.common.entity.Account;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.CustomerDialog;
import com.sp.mod.login.ui.adapter.HistoryAccountAdapter;
import com.sp.sdk.utils.ToastUtils;

import java.util.List;

public class ForgetAccountDialogView extends BaseView implements View.OnClickListener {

    private Context mContext;
    private TextView mTvContactService;
    private HistoryAccountAdapter mHistoryAccountAdapter;
    private ListView mLvHistoryAccount;
    private LinearLayout mLlAccountContent;
    private TextView mTvTitle;
    private ImageView mIvBack;
    private TextView mTvHistoryTip;

    public ForgetAccountDialogView(Context context) {
        super(context);
        mContext = context;
        // Order matters: setListener and processLogic use views that initView looks up, so
        // initView must run first.
        initView();
        setListener();
        processLogic();
    }

    @Override
    protected void initView() {
        // Inflated with this as the root, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "p_forget_account"), this);

        mTvContactService = findViewById(XResourceUtil.getId(getContext(), "tv_contact_service"));
        mLvHistoryAccount = findViewById(XResourceUtil.getId(getContext(), "lv_history_account"));
        mLlAccountContent = findViewById(XResourceUtil.getId(getContext(), "ll_account_content"));

        mTvTitle = findViewById(XResourceUtil.getId(getContext(), "tv_title"));
        mTvHistoryTip = findViewById(XResourceUtil.getId(getContext(), "tv_history_tip"));
        mIvBack = findViewById(XResourceUtil.getId(getContext(), "iv_back"));
        mTvTitle.setText("找回账号");
        mIvBack.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name at runtime and are not constants, hence an if-chain; a click on
        // any other view does nothing.
        if (v.getId() == XResourceUtil.getId(getContext(), "iv_back")) {
            returnPreviousView();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "tv_contact_service")) {
            CustomerDialog.show(mContext, false, "客服");
            // returnPreviousView runs right after show and does not wait for the service dialog to
            // close.
            returnPreviousView();
        }
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvContactService.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The game id string must be a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException while the view is being built.
        List<Account> accounts = SpDbManager.getInstance().getDeletedAccount(Integer.parseInt(DataManager.getInstance().getSdkParams().getGameId()));
        // A null or empty result hides the list block and shows a tip in place of an empty list.
        if (accounts != null && accounts.size() > 0) {
            mHistoryAccountAdapter = new HistoryAccountAdapter(mContext, accounts);
            mHistoryAccountAdapter.setOnClickAccountListener(new HistoryAccountAdapter.OnClickCopyAccountListener() {
                @Override
                public void onClickCopyAccount(String userName, int position) {
                    // 复制
                    ToastUtils.clientToastShort(mContext, "账号已复制在剪切板中");
                    ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(userName);
                }
            });
            mLvHistoryAccount.setAdapter(mHistoryAccountAdapter);
        } else {
            mLlAccountContent.setVisibility(View.GONE);
            mTvHistoryTip.setText(XResourceUtil.getStringId(mContext, "pp_you_not_login_in_this_phone"));
        }
    }
}
