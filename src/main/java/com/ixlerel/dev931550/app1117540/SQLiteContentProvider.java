/*
 * Declares an abstract content provider holding one per-thread Boolean flag.
 */
package com.ixlerel.dev931550.app1117540;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> localFlag = new ThreadLocal<>();
}
