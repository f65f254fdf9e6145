/*
 * Parses server replies with Gson after removing a resbody member whose value is the empty string.
 * Each method first parses the text into a JsonObject, checks resbody, and then binds what remains
 * to the target type. isBodyEmpty performs the same check without binding anything.
 */
package galnevan.zyrf.cqythealth.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import galnevan.zyrf.cqythealth.model.ResResult;

/**
 * Gson 解析器
 */
public class GsonUtil<T> {


    /**
     * 问题：Gson解析的时候 resbody传值为“”时 报错
     * 解决方案:移除resbody
     * @param json
     * @return
     */
    public ResResult<T> fromJsonToBean(String json) {

        JsonObject jo = new JsonParser().parse(json).getAsJsonObject();
        Type objectType = new TypeToken<ResResult<T>>() { }.getType();
        // For an empty JSON string, toString returns the two quote characters, so {"resbody":""}
        // matches and the body field keeps its default after binding.
        if (jo.get("resbody").toString().equals("\"\"")) {
            jo.remove("resbody");
        }
        Gson gs = new GsonBuilder().serializeNulls().create();
        return gs.fromJson(jo, objectType);
    }

    /**
     * 按 type 解析应答：resbody 为 "" 时（失败的应答）同 fromJsonToBean 先移除
     */
    public static <R> R fromJson(String json, Type type) {
        JsonObject jo = new JsonParser().parse(json).getAsJsonObject();
        // String.valueOf turns a missing member into "null", which never matches, so a reply
        // without resbody is bound as it is.
        if ("\"\"".equals(String.valueOf(jo.get("resbody")))) {
            jo.remove("resbody");
        }
        return new Gson().fromJson(jo, type);
    }

    public static boolean isBodyEmpty(String json) {
        JsonObject jo = new JsonParser().parse(json).getAsJsonObject();
        // Expects a resbody member to be present, because get returns null when it is absent.
        return jo.get("resbody").toString().equals("\"\"");
    }
}
