/*
 * Binds a list of past accounts to rows showing the user name, last login time and a copy button,
 * reusing recycled rows through a holder kept in the view tag. A tap on copy forwards that row's
 * user name and position to the listener set by setOnClickAccountListener.
 */
package com.sp.mod.login.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sp.common.entity.Account;
import com.sp.common.utils.XResourceUtil;

import java.util.List;

public class HistoryAccountAdapter extends ArrayAdapter<Account> {

    private OnClickCopyAccountListener mClickListener;

    public interface OnClickCopyAccountListener{
        public void onClickCopyAccount(String userName, int position);
    }

    public void setOnClickAccountListener(OnClickCopyAccountListener onClickCopyAccountListener){
        this.mClickListener = onClickCopyAccountListener;
    }

    public HistoryAccountAdapter(Context context, List<Account> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // default one.
        super(context, 0, objects);
    }

    private class ViewHolder {
        public TextView txt_history_account_username;
        public TextView txt_history_account_time;
        public TextView tv_copy_account;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        if(convertView == null) {
            holder = new ViewHolder();
            // Layout and view ids are resolved by name at runtime, and the holder caches the found
            // views so recycled rows skip these lookups.
            view = LayoutInflater.from(getContext()).inflate(XResourceUtil.getLayoutId(getContext(), "p_adapter_history_account"),
                    parent, false);

            holder.txt_history_account_username = view.findViewById(XResourceUtil.getId(getContext(), "txt_history_account_username"));
            holder.txt_history_account_time = view.findViewById(XResourceUtil.getId(getContext(), "txt_history_account_time"));
            holder.tv_copy_account = view.findViewById(XResourceUtil.getId(getContext(), "tv_copy_account"));

            view.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final Account account = getItem(position);
        // A null item leaves a recycled row with the previous account's text and copy handler.
        if (account != null) {
            final String currentAccount = account.getUserName();
            holder.txt_history_account_username.setText("账号 : " + currentAccount);
            holder.txt_history_account_time.setText("最后登陆 : " + account.getLoginTime());

            // Set on every bind because rows are recycled; it captures this row's name and
            // position, and does nothing while no listener is set.
            holder.tv_copy_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener!=null){
                        mClickListener.onClickCopyAccount(currentAccount,position);
                    }
                }
            });
        }
        return view;
    }
}
