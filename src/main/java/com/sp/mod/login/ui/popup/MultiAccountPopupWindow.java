/*
 * Lists the saved accounts for the current game so one can be picked or deleted. The list comes
 * from SpDbManager, filtered by the numeric game id in the SDK params. Picking a row or deleting
 * an account reports an Account to the OnItemClickListener and closes the popup. When no saved
 * accounts exist, no adapter is set and the list stays empty.
 */
package com.sp.mod.login.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.sp.common.db.SpDbManager;
import com.sp.common.entity.Account;
import com.sp.common.manager.ConfigManager;
import com.sp.common.manager.DataManager;
import com.sp.common.utils.XResourceUtil;
import com.sp.mod.base.BasePopupWindow;
import com.sp.mod.login.ui.adapter.MultiAccountAdapter;

import java.util.List;

/**
 * 多账号登录弹窗
 */
public class MultiAccountPopupWindow extends BasePopupWindow {
    private ListView mLvMultiAccount;

    private MultiAccountAdapter mAdapter;
    /**
     * Read when a row is clicked or an account is deleted, so it can be set any time before then.
     * When it is null, those actions only dismiss.
     */
    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Account account);
    }

    public MultiAccountPopupWindow(Context context, int width) {
        super(context, width);
    }

    @Override
    public void loadViewLayout() {
        setContentView(XResourceUtil.getLayoutId(mContext, "p_popup_miltiaccount"));
    }

    @Override
    public void findViewById() {
        mLvMultiAccount = (ListView) findViewById(XResourceUtil.getId(mContext, "cs_lv_miltiaccount"));
    }

    @Override
    public void setListener() {
        mLvMultiAccount.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the adapter, so it matches what the row shows.
            Account account = (Account) parent.getAdapter().getItem(position);
            if(mItemClickListener != null) {
                mItemClickListener.onItemClick(account);
            }
            MultiAccountPopupWindow.this.dismiss();
        });
    }


    @Override
    public void processLogic() {
        ConfigManager.getGameConfigByKey("SDK_QUICK_LOGIN");
        // Integer.parseInt throws NumberFormatException if the game id is not a whole number.
        List<Account> effectiveAccount = SpDbManager.getInstance().getEffectiveAccount(Integer.parseInt(DataManager.getInstance().getSdkParams().getGameId()));
        if (effectiveAccount == null || effectiveAccount.isEmpty()) {
            return;
        } else {
            mAdapter = new MultiAccountAdapter(mContext, effectiveAccount);
            mAdapter.setOnClickDeleteAccountListener((userName, position) -> {
                // The account is removed from the database by name and from the adapter by
                // position, so the list and the database stay in step.
                Account deleteAccount = SpDbManager.getInstance().deleteLoginAccount(userName);
                mAdapter.remove((Account) mAdapter.getItem(position));
                mAdapter.notifyDataSetChanged();
                if (mItemClickListener != null) {
                    // Reports the most recent remaining account, or the deleted one when none is
                    // left, so the caller always gets an account.
                    Account lastEffectiveAccount = SpDbManager.getInstance().getLastEffectiveAccount();
                    if (lastEffectiveAccount == null) {
                        lastEffectiveAccount = deleteAccount;
                    }
                    mItemClickListener.onItemClick(lastEffectiveAccount);
                }
                MultiAccountPopupWindow.this.dismiss();
            });
            mLvMultiAccount.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
