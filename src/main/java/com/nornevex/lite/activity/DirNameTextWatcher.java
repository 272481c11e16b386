/*
 * Watches a directory-name input and keeps a paired text view and image view in step with whether
 * the input is empty. Only onTextChanged does any work; the other two callbacks are empty.
 */
package com.nornevex.lite.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevex.lite.R;

class DirNameTextWatcher implements TextWatcher {
    final DownloadDirChooserActivity activity;
    final ImageView imageView;
    final TextView textView;
    
    DirNameTextWatcher(final DownloadDirChooserActivity activity, final TextView textView, final ImageView imageView) {
        this.activity = activity;
        this.textView = textView;
        this.imageView = imageView;
    }
    
    @Override
    public void afterTextChanged(final Editable s) {}

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Non-empty text enables the text view, colors it black_333333 and shows the image. Empty
        // text disables it, colors it tab_strip_underline and hides the image.
        final boolean isEnable = s.length() != 0;
        textView.setEnabled(isEnable);
        if (isEnable) textView.setTextColor(activity.getResources().getColor(R.color.black_333333));
        else textView.setTextColor(activity.getResources().getColor(R.color.tab_strip_underline));
        imageView.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }
}
