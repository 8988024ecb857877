/*
 * Parses a response body in the Result envelope and passes its decoded data to accept1 on success.
 * Failures and empty data end in a toast instead.
 */
package com.zenratra.utillibrary.net;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.internal.$Gson$Types;

import io.reactivex.functions.Consumer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class OKRequest<T> implements Consumer<ResponseBody> {
    private T obj;
    @Override
    public void accept(ResponseBody responseBody) throws Exception {
        String json = responseBody.string();
        // The raw Result class is used here only to read success and error. A missing success
        // field stays false and counts as a failure.
        Result<T> result = GsonUtils.fromJson(json, Result.class);
        if(!result.isSuccess()){
            ToastUtils.showLong(result.error != null ? result.error.errorMessage : "暂无错误消息");
        }else {
            // getString returns an object or array as its JSON text, which is decoded again below.
            // A missing data key throws a JSONException out of accept.
            String data = new JSONObject(json).getString("data");
            if(TextUtils.isEmpty(data)){
                ToastUtils.showLong("暂无数据");
            }else{
                Type type = getSuperclassTypeParameter(this.getClass());
                try {
                    obj = GsonUtils.fromJson(data,type);
                    accept1(obj);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This needs a subclass with a concrete type argument, so new OKRequest<List<String>>(){...}
     * yields List<String>. For a raw subclass the superclass is a plain Class, and this method
     * throws.
     */
    Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
    public abstract void accept1(T obj);
}
