/*
 * Turns a JSON string into a User with Gson, and returns null instead of parsing when the input is
 * empty.
 */
package galnevan.zyrf.cqythealth.utils;

import com.google.gson.Gson;

import galnevan.zyrf.cqythealth.model.User;

/**
 * 操作Bean
 */

public class BeanUtil {

    /**
     * 解析成用户对象
     *
     * @param userJson
     * @return
     */
    public static User fromJsonToUser(String userJson) {
        User u;
        // Whatever StringUtil.isEmpty treats as empty yields null, so callers must null-check the
        // result.
        if (StringUtil.isEmpty(userJson)) {
            u = null;
        } else {
            Gson gson = new Gson();
            u = gson.fromJson(userJson, User.class);
        }
        return u;
    }

}
