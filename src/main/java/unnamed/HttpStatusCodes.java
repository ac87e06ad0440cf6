package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * How the web page loads judge a site's answer. Some sites first answer 403, 429 or 503 while
 * their browser check runs in the page; those statuses are tolerated until the page has loaded.
 */
public final class HttpStatusCodes {
    /**
     * Lower-case phrases that the title or the first headings of a site's check or block page
     * contain; a page that shows one has not given its content.
     */
    public static final List<String> blockTexts = Arrays.asList(
            "just a moment", "attention required", "checking your browser", "verify you are human",
            "verifying you are human", "access denied", "ddos-guard", "请稍候", "安全验证", "人机验证",
            "访问验证", "请完成验证");

    private HttpStatusCodes() {
    }

    /** A status that a site's browser check answers with while it runs. */
    public static boolean isToleratedStatus(int status) {
        return status == 403 || status == 429 || status == 503;
    }

    /** Whether a main page's status lets the load go on: a success or redirect, or a tolerated one. */
    public static boolean isSuccessful(int status) {
        return (status >= 200 && status < 400) || isToleratedStatus(status);
    }
}
