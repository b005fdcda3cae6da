/*
 * Stores a username and session id in an encrypted SharedPreferences file and keeps a copy of the
 * session id in the database held by SpDbManager. When the encrypted file has no session id, reads
 * fall back to that database copy. When clearing, the database copy is removed only after the
 * preference removal has been committed.
 */
package com.sp.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.sp.common.db.SpDbManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class SecurePreferencesHelper {

    private static final String PREFS_NAME = "pp_secure_prefs";
    private SharedPreferences sharedPreferences;

    public SecurePreferencesHelper(Context context) {
        try {
            // 创建 MasterKey（使用 AES256_GCM 加密）
            MasterKey masterKey = new MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            // 初始化 EncryptedSharedPreferences
            sharedPreferences = EncryptedSharedPreferences.create(
                    context,
                    PREFS_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException | IOException e) {
            // Key or file setup failures become an unchecked exception, so constructing this
            // helper can throw, and no instance exists without a working preferences object.
            throw new RuntimeException("Failed to initialize EncryptedSharedPreferences", e);
        }
    }

    // 保存数据
    public void saveCredentials(String username, String sessionid) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", username);
        editor.putString("sessionid", sessionid);
        // commit() writes synchronously and reports success, which is only logged; the database
        // copy below is written whatever the result.
        boolean commitResult = editor.commit();
        if (commitResult) {
            SpLogUtil.d("saveCredentials 数据写入成功");
        } else {
            SpLogUtil.d("saveCredentials 数据写入失败");
        }
        // 保存sessionId到数据库
        SpDbManager.getInstance().saveSessionId(sessionid);
    }

    // 获取用户名
    public String getUsername() {
        return sharedPreferences.getString("username", null);
    }

    // 获取sessionid
    public String getSessionId() {
        String sessionId = sharedPreferences.getString("sessionid", "");
        // A missing key and a stored empty string both give "" here, so in either case the
        // database copy is read instead.
        if (sessionId.isEmpty()) {
            sessionId = SpDbManager.getInstance().getSessionId();
        }
        return sessionId;
    }

    // 清除数据
    public void clearCredentials() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("username");
        editor.remove("sessionid");
        boolean commitResult = editor.commit();
        if (commitResult) {
            SpLogUtil.d("数据清除成功");
            // Runs only after a successful commit, so a failed removal leaves both copies in
            // place.
            SpDbManager.getInstance().clearSessionId();
        } else {
            SpLogUtil.d("数据清除失败");
        }
    }
}
