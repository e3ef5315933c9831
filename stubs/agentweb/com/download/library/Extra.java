// Stand-in for the Downloader 4.1.x of AgentWeb (not served by any registry): only the members this
// app calls.
package com.download.library;

import java.io.File;

/** What a download is about: its URL and, once done, its file. */
public class Extra {

    String url;
    File file;
}
