/*
 * Binds the single-video top row of the home list from a TopItemHolder kept in the view's tag. It
 * first sets the row's top margin by position. When a video is given, it fills the duration,
 * source, views, date, title, definition tag and image, and greys the title if the video has been
 * viewed. It then attaches a VideoClickListener that opens the video.
 */
package com.nornevex.lite.fragment.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornevex.lite.R;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AppUtils;

public class TopItemBinder extends VideoItemHelper {
	
	public static View bindTopItem(Activity activity, LayoutInflater inflater,
			int position, View convertView, ViewGroup parent, VideoItem video, int contentMargin) {
		
		TopItemHolder holder;
		View view = convertView;
		// A convertView without a tag, such as the adapter's blank placeholder, is replaced by a
		// fresh inflate.
		if (view == null || view.getTag() == null) {

			view = inflater.inflate(R.layout.top_list_item, null);
			holder = new TopItemHolder();

			holder.content = (LinearLayout) view.findViewById(R.id.item_content);
			holder.image = (ImageView) view.findViewById(R.id.image);
			holder.tag = (ImageView) view.findViewById(R.id.tag);
            holder.hqFlag = (ImageView) view.findViewById(R.id.flag_hq);
			holder.shadow = (ImageView) view.findViewById(R.id.shadow);
			holder.duration = (TextView) view.findViewById(R.id.duration);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.views = (TextView) view.findViewById(R.id.views);
			holder.source = (TextView) view.findViewById(R.id.source);
            holder.topFlag = (TextView) view.findViewById(R.id.flag_top);

			view.setTag(holder);

		} else {
			holder = (TopItemHolder) view.getTag();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
		// Only the first list row gets the top margin, and recycled views that move to another
		// position are reset; with contentMargin 16, row 0 gets 16 and row 5 gets 0.
		if (position == 0 && params.topMargin != contentMargin) {
			params.topMargin = contentMargin;
		} else if (position != 0 && params.topMargin != 0) {
			params.topMargin = 0;
		}

		holder.content.setLayoutParams(params);
		
		// With a null video only the margin changes, and a recycled view keeps the text and image
		// it showed before.
		if (video != null) {

			holder.duration.setText(video.getDuration());
			holder.source.setText(video.getSource());
			holder.views.setText(AppUtils.formatThousands(video.getViews()));
			holder.time.setText(AppUtils.getDateLabel(activity, video.getPublishTime()));
            if (AppUtils.isHighDefinition(video.getDefinition())) {
                holder.tag.setVisibility(View.VISIBLE);
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            // This uses the same viewed rule as channel cards: state 0 checks the stored view
            // record, and any other state greys the title.
            if (video.getViewState() == 0) {
                boolean hasRecord = hasViewRecord(activity, video.getId());
                if (!hasRecord) {
                    holder.title.setTextColor(activity.getResources().getColor(R.color.black_1b1b1b));
                } else {
                    holder.title.setTextColor(activity.getResources().getColor(R.color.black_999999));
                }
            } else {
                holder.title.setTextColor(activity.getResources().getColor(R.color.black_999999));
            }

			ImageLoader.getInstance().displayImage(video.getImageUrl(), holder.image);
            // The top flag stays hidden for every video bound here.
            holder.topFlag.setVisibility(View.GONE);
            // Only hqType 1 shows the hq flag and prefixes the title with six spaces; other values
            // hide the flag.
            if (video.getHqType() == 1) {
                holder.hqFlag.setVisibility(View.VISIBLE);
                holder.title.setText("      " + video.getTitle());
            } else {
                holder.hqFlag.setVisibility(View.GONE);
                holder.title.setText(video.getTitle());
            }
			view.setClickable(false);
			view.setOnClickListener(new VideoClickListener(activity, video));
		}
		return view;
	}
	
}
