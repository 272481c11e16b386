/*
 * Caches the views of one video card in a channel row; itemView receives the card's click
 * listener.
 */
package com.nornevex.lite.fragment.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoHolder{
	View itemView;
	RelativeLayout imageLayout;
	ImageView image;
	TextView title;
	TextView views;
	ImageView tag;
	ImageView shadow;
	TextView duration;
}
