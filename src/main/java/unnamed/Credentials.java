/*
 * Holds a username and password and rejects bad values in the constructor. Both must be non-null,
 * the username must not be blank and the password must not be empty. Each value must also be at
 * most 256 chars, contain no ISO control chars, and not equal "." or "..". toString hides both
 * values.
 */
package unnamed;

import java.util.List;

/**
 * Xtream 认证信息。
 * 基本上就是 2 个字符串，在构造时加上守卫验证。
 */

public final class Credentials {
    public final String username;
    public final String password;


    public Credentials(String username, String password) {
        // getClass() throws NullPointerException for a null argument before any field is assigned.
        username.getClass();
        password.getClass();

        this.username = username;
        this.password = password;

        if (TextUtils2.isBlank(username) || password.length() <= 0) {
            Logger2.invalidArgument("\u8bf7\u8f93\u5165\u6709\u6548\u7684 Xtream \u7528\u6237\u540d\u548c\u5bc6\u7801");
            // throw null raises NullPointerException if Logger2.invalidArgument returns normally.
            throw null;
        }
        // Each value must be at most 256 chars, free of control chars and not "." or ".."
        List values = CollectionUtils.listOf(new String[]{username, password});
        if (!values.isEmpty()) {
            for (String value : (List<String>) values) {
                // A value longer than 256 chars skips this block and reaches the rejection below,
                // as does "." or ".."; only a value that passes every check reaches continue.
                if (value.length() <= 256) {
                    for (int i = 0; i < value.length(); i++) {
                        if (Character.isISOControl(value.charAt(i))) {
                            Logger2.invalidArgument("\u8bf7\u8f93\u5165\u6709\u6548\u7684 Xtream \u7528\u6237\u540d\u548c\u5bc6\u7801");
                            throw null;
                        }
                    }
                    if (!CollectionUtils.setOf(new String[]{".", ".."}).contains(value)) {
                        continue;
                    }
                }
                Logger2.invalidArgument("\u8bf7\u8f93\u5165\u6709\u6548\u7684 Xtream \u7528\u6237\u540d\u548c\u5bc6\u7801");
                throw null;
            }
        }
    }

    @Override
    public final String toString() {
        // Returns a fixed string, so printing or logging the object never shows either value.
        return "XtreamCredentials([protected])";
    }
}
