/*
 * Share contract: init with a client id and token, three share methods that each take a JSON
 * payload, and a nested Callback that reports an int code and a message.
 */
package com.sp.common.mod.interfaces;

import android.content.Context;

import org.json.JSONObject;

public interface IShareMod extends IMod {
    String TO_WX = "wx";
    String TO_PYQ = "pyq";
    void init(Context activity, String clientID, String clientToken);

    void wxShare(Context cxt, JSONObject jsonObject, Callback callback);

    void pyqShare(Context cxt, JSONObject jsonObject, Callback callback);

    void systemShare(Context cxt, JSONObject jsonObjectParams, Callback callback);

    /**
     * The same Callback type is used by all three share methods.
     */
    interface Callback  {
        void onResult(int code, String msg);
    }
}
