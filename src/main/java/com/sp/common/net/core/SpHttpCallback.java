/*
 * A base callback that turns a raw HTTP response into a typed Data value. onResponse sorts the
 * reply by status and content type, then reads the body as a string. decryptString decrypts the
 * body with the configured key when needed and converts it into Data according to mDataClass.
 * Subclasses implement the string onFailure and onSuccessful, which receive the outcome; the
 * IOException overload logs and passes its message to the string onFailure.
 */
package com.sp.common.net.core;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sp.base.utils.CryptoUtil;
import com.sp.common.http.Call;
import com.sp.common.http.Callback;
import com.sp.common.http.Response;
import com.sp.common.manager.ConfigManager;
import com.sp.common.utils.SpLogUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SpHttpCallback<Data> implements Callback {

    /**
     * May be null. In that case it is resolved from the subclass's generic argument on first use
     * and then kept.
     */
    private Class<Data> mDataClass; // data响应数据类型
    /**
     * When true, the body carries ciphertext and an iv, either as data and iv fields or as a
     * two-element array.
     */
    private boolean isEncrypt=false; // 是否加密接口

    public SpHttpCallback(Class<Data> dataClass) {
        this(dataClass, false);
    }

    public SpHttpCallback(Class<Data> dataClass, boolean isEncrypted) {
        this.isEncrypt = isEncrypted;
        mDataClass = dataClass;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Transport failures are logged and handed to the subclass's string onFailure.
        e.printStackTrace();
        SpLogUtil.d(e.getMessage());
        onFailure(call, new Exception(e.getMessage()).toString());
    }

    public abstract void onFailure(Call call, String fail_msg);

    public abstract void onSuccessful(Call call, Data respData);

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // isSuccessful covers the 2xx codes.
            if (response.isSuccessful()) { // 响应码在200 - 300
                if (response.body() != null) {

                    // The header must equal "image/jpeg" exactly. The bytes are then cast to Data
                    // without a check, so Data has to be byte[] for such endpoints.
                    if("image/jpeg".equals(response.header("Content-Type"))){
                        onSuccessful(call, (Data) response.body().bytes());
                        return;
                    }else {
                        String jsonData = response.body().string();
                        SpLogUtil.d("返回原始数据： " + jsonData);
                        // Only a non-empty body is decoded and delivered as a success.
                        if (!TextUtils.isEmpty(jsonData)) {
                            Data respData = decryptString(jsonData);
                            SpLogUtil.d("返回数据： " + respData);
                            onSuccessful(call, respData); // 解析成功
                            return;
                        }
                    }
                } else {
                    onFailure(call, new Exception("服务器没有返回数据").toString());
                    return;
                }
                onSuccessful(call, null);
            } else { // 响应码不在200 - 300
                // A non-2xx reply becomes a failure message holding the status code and the reason
                // phrase.
                int errorCode = response.code();
                String errorMsg = response.message();
                onFailure(call, new Exception("ERROR_CODE: "+errorCode+"  "+errorMsg).toString()); // 响应失败
            }
        } catch (IOException e) {
            SpLogUtil.d("http请求失败： "+e.getMessage());
            onFailure(call, new Exception(e.getMessage()).toString());
        }catch(Exception ex){
            ex.printStackTrace();
            SpLogUtil.d("http请求失败： "+ex.getMessage());
            onFailure(call, new Exception("服务器返回的数据解析异常").toString());
        }
    }

    private Data decryptString(String data) throws JSONException {
        String isenStr = data;
        String bdData = "";
        String bdIv = "";

        // In object form, an encrypted body has its data and iv fields read, while a plain body
        // passes through whole. In array form, element 0 is the ciphertext and element 1 the iv,
        // and optString gives "" for a missing element.
        if(data.startsWith("{") && data.endsWith("}")){
            if(isEncrypt){
                JSONObject umo = new JSONObject(data);
                bdData = umo.getString("data");
                bdIv = umo.getString("iv");
            }
            isenStr = data;
        }else{
            // 数组格式：[密文, iv]
            JSONArray sa = new JSONArray(data);
            bdData=sa.optString(0);
            bdIv=sa.optString(1);
        }

        String decryptStr = isenStr;
        if(isEncrypt){
            // Decrypts using the key from ConfigManager and the iv read above.
            decryptStr = CryptoUtil.decrypt(ConfigManager.getInstance().getEncryptKey(),bdIv,bdData);
        }

        // Dispatches on the target type: Void gives null, String gives the text, JsonObject gives
        // a parsed Gson tree, and any other type goes to Gson.
        if (Objects.equals(decryptStr, "")) {
            return null;
        }
        // Resolved once here and cached in mDataClass for later responses.
        if (mDataClass == null) { // 未指定类型时从子类泛型中获取
            mDataClass = getTargetClass();
        }
        if (mDataClass == Void.class) {
            return null;
        } else if (mDataClass == String.class) {
            return (Data) decryptStr;
        } else if (mDataClass == JsonObject.class) {
            JsonElement jsonElement = JsonParser.parseString(decryptStr);
            return (Data) jsonElement.getAsJsonObject();
        }
        // The naming policy maps camelCase Java fields to underscore JSON keys; a field payNo, for
        // example, reads the key pay_no.
        Gson gson = new GsonBuilder().setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        return gson.fromJson(decryptStr, mDataClass);
    }

    private Class<Data> getTargetClass() {
        // 获取当前类的类型
        Type genericSuperclass = getClass().getGenericSuperclass();
        // Works only for a direct subclass with a concrete class argument. For example, new
        // SpHttpCallback<Foo>(null){} resolves to Foo, while a type variable or a parameterised
        // argument such as List<Foo> reaches the exception below.
        if (genericSuperclass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) genericSuperclass).getActualTypeArguments()[0];
            if (type instanceof Class) {
                return (Class<Data>) type;
            }
        }
        throw new IllegalStateException("无法获取回调的data类型, 请明确指定data数据类型, 或者检查子类泛型");
    }
}
