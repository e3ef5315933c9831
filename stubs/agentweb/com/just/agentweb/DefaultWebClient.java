// Stand-in for AgentWeb 4.1.x (not served by any registry): only the members this app calls, on
// android.webkit.WebView.
package com.just.agentweb;

/** How a link to another app is opened. */
public class DefaultWebClient {

    /**
     * Only ASK exists here; AgentWeb also offers DERECT and DISALLOW.
     */
    public enum OpenOtherPageWays {
        ASK
    }
}
