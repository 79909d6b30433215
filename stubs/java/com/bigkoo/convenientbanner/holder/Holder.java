/*
 * Small replacement for the banner library com.bigkoo.convenientbanner (not served by any registry):
 * the view of one page, filled with its item.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
