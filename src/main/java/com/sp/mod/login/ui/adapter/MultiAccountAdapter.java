/*
 * Binds stored accounts to rows showing the user name and most recent game name, each with a
 * delete icon. The icon opens a confirmation dialog whose confirm button alone reports the
 * account's user name and position to the listener set through setOnClickDeleteAccountListener,
 * while every button closes the dialog. Rows are recycled through a holder kept in the view tag.
 */
package com.sp.mod.login.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.common.entity.Account;
import com.sp.common.utils.XResourceUtil;
import com.sp.common.view.SpDialog;

import java.util.List;

public class MultiAccountAdapter extends ArrayAdapter<Account> {

    private OnClickDeleteAccountListener mClickListener;

    public interface OnClickDeleteAccountListener {

        public void onClickDeleteAccount(String userName,int position);
    }

    public void setOnClickDeleteAccountListener(OnClickDeleteAccountListener onClickDeleteAccountListener) {
        this.mClickListener = onClickDeleteAccountListener;
    }

    public MultiAccountAdapter(final Context context, List<Account> objects) {
        // The 0 layout id is never used since getView inflates its own row layout.
        super(context, 0, objects);
    }

    private class ViewHolder {

        public ImageView appIcon;

        public TextView userName;

        public TextView gameName;

        public ImageView deleteAccount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View view;

        if(convertView == null) {

            holder = new ViewHolder();

            // Layout and view ids are resolved by name at runtime; the holder caches the views so
            // recycled rows avoid repeated findViewById calls.
            view = LayoutInflater.from(getContext()).inflate(XResourceUtil.getLayoutId(getContext(), "p_adapter_miltiaccount"), parent, false);

            holder.appIcon = view.findViewById(XResourceUtil.getId(getContext(), "img_multiaccount_appicon"));

            holder.deleteAccount = view.findViewById(XResourceUtil.getId(getContext(), "img_multiaccount_delete"));

            holder.userName = view.findViewById(XResourceUtil.getId(getContext(), "txt_multiaccount_username"));

            holder.gameName = view.findViewById(XResourceUtil.getId(getContext(), "txt_multiaccount_gamename"));

            view.setTag(holder);

        }else {

            holder = (ViewHolder) convertView.getTag();

            view = convertView;

        }

        final Account account = getItem(position);

        // For a null item the recycled row keeps its previous text and delete handler.
        if (account != null) {

            final String currentAccount = account.getUserName();

            holder.userName.setText(currentAccount);

            holder.gameName.setText("最近登陆 : " + account.getGameName());

            // Reassigned on each bind so a recycled row acts on the account now at this position,
            // captured here as name and position.
            holder.deleteAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built per tap, so its handlers all refer to this one
                    // instance.
                    final SpDialog dialog = new SpDialog(getContext());
                    dialog.setCancelIsGone(true);
                    dialog.setTipText("是否真的要删除当前历史账号？");
                    dialog.setCancelText("取消");
                    dialog.setOtherText("取消");
                    dialog.setConfimText("删除");
                    // Both the cancel and the other button only close the dialog and report
                    // nothing.
                    dialog.setOnCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnOhterListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes after confirming whether or not a listener is set;
                            // the adapter itself never removes the account from its list, leaving
                            // that to the listener.
                            if (mClickListener != null){
                                mClickListener.onClickDeleteAccount(currentAccount,position);
                            }

                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();

                }
            });

        }

        return view;
    }
}
