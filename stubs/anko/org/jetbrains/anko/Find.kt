// Stand-in for Anko (not served by any registry): only the member this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.view.View

/** The view with that id; throws when the screen has none. */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> Activity.find(id: Int): T = findViewById<View>(id) as T
