// Stand-in for the learning platform's sign-in provider (com.xuehai.provider.core): the signed-in
// user is named by system properties: xh.user.id (required; unset = nobody signed in),
// xh.user.schoolId (default 1), xh.user.name, xh.user.token, xh.user.environment (default 1),
// xh.user.type (default 1 = student), xh.user.training, xh.user.dynamicCodeLogin (default false).
package com.xuehai.provider.core.db;

import android.content.Context;

import com.xuehai.provider.core.dto.CPVDUser;

import java.util.HashMap;
import java.util.Map;

public class CPVDUserData {
    private static final Map<String, CPVDUser> cache = new HashMap<>();

    public static synchronized void clearCache(String key) {
        cache.remove(key);
    }

    /** The signed-in user, or null when none is set. */
    public static synchronized CPVDUser getUser(Context context) {
        CPVDUser user = cache.get("user");
        if (user == null) {
            String id = System.getProperty("xh.user.id");
            if (id == null || id.trim().isEmpty()) return null;
            user = new CPVDUser(Long.parseLong(id.trim()),
                    Integer.parseInt(System.getProperty("xh.user.schoolId", "1")),
                    System.getProperty("xh.user.name"),
                    System.getProperty("xh.user.token"),
                    Integer.parseInt(System.getProperty("xh.user.environment", "1")),
                    Integer.parseInt(System.getProperty("xh.user.type", "1")),
                    Boolean.parseBoolean(System.getProperty("xh.user.training")),
                    Boolean.parseBoolean(System.getProperty("xh.user.dynamicCodeLogin")));
            cache.put("user", user);
        }
        return user;
    }
}
