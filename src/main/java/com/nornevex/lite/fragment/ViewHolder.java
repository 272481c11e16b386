/*
 * Caches the views of one download row. getView stores it as the row's tag so recycled rows skip
 * findViewById, and the retry listeners keep it to redraw the row.
 */
package com.nornevex.lite.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

class ViewHolder {
    LinearLayout downloadingLayout;
    TextView nameView;
    TextView stateView;
    TextView sizeView;
    SmoothProgressBar progressBar;
    ImageView icon;
    RelativeLayout button;
    ImageView buttonIcon;
    RelativeLayout optionButton;
    ImageView optionIcon;
}
