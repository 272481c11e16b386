/*
 * Binds a channel row for the home list: a header with the channel's name, birth details, video
 * count and image, followed by rows of two video cards. Header views come from a ChannelHolder
 * kept in the row's tag. Each card's views come from a VideoHolder kept in a list tagged on its
 * video row. Cards call hasViewRecord to grey out watched videos, and each card's click goes to
 * ChannelItemClickListener with the video's index.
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
import com.nornevex.lite.model.ChannelItem;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelItemBinder extends VideoItemHelper {

    /**
     * Returns the bound row; as a side effect the channel's video list may be shortened by one.
     */
    public static View bindChannelView(Activity activity, LayoutInflater inflater,
                                       int position, View convertView, ViewGroup parent, ChannelItem channel, int contentMargin) {
        View view = convertView;

        ChannelHolder holder = null;

        // A recycled view's tag must be a ChannelHolder, so convertView has to come from this
        // method; the adapter's bare placeholder view has none and is not reused.
        if (view == null || view.getTag() == null) {

            view = inflater.inflate(R.layout.home_list_item_channel, null);
            holder = new ChannelHolder();

            holder.content = (LinearLayout) view.findViewById(R.id.item_content);

            holder.image = (ImageView) view.findViewById(R.id.header_image);
            holder.name = (TextView) view.findViewById(R.id.header_name);
            holder.birthday = (TextView) view.findViewById(R.id.header_birthday);
            holder.birthplace = (TextView) view.findViewById(R.id.header_birthplace);
            holder.videosCount = (TextView) view.findViewById(R.id.header_videos_count);

            view.setTag(holder);

        } else {
            holder = (ChannelHolder) view.getTag();
        }

        holder.name.setText(channel.getName());
        holder.birthday
                .setText(activity.getString(R.string.born) + ": " + channel.getBirthday());
        holder.birthplace.setText(activity.getString(R.string.birthplace) + ": "
                + channel.getBirthplace());
        // A count of 0 or 1 uses the single form and 2 or more uses the multiple form; the
        // formatted count plus a trailing space is the format argument.
        holder.videosCount.setText(activity.getString(
                channel.getVideoCount() > 1 ? R.string.video_count_multiple
                        : R.string.video_count_single,
                AppUtils.formatThousands(String.valueOf(channel.getVideoCount())) + " "));

        // The shared ImageLoader fetches the URL and binds it to the recycled ImageView.
        ImageLoader.getInstance().displayImage(channel.getImageUrl(), holder.image);

        // Child 0 of content is kept. Every later child is removed, and video rows are added again
        // only when the channel has at least two videos.
        holder.content.removeViews(1, holder.content.getChildCount() - 1);
        if (channel.getVideoListSize() > 1) {

            // videos are shown in rows of two, so an odd trailing video is dropped
            if (channel.getVideoListSize() % 2 == 1) {
                // This removes the video from the channel's own list, so the drop persists across
                // later binds; for example, 5 videos become 4, giving two rows.
                channel.getVideoList().remove(channel.getVideoListSize() - 1);
            }

            for (int i = 0; i < channel.getVideoListSize(); i += 2) {

                LinearLayout videoRow;
                List videoHolders;

                // i steps by 2, so row 0 holds videos 0 and 1, and row 1 holds videos 2 and 3.
                final int row = i / 2;

                // A row kept in holder.videoRows is reused with its tagged VideoHolder list;
                // otherwise a new row is inflated and given two holders.
                if (!holder.videoRows.isEmpty() && row < holder.videoRows.size()) {
                    videoRow = (LinearLayout) holder.videoRows.get(row);
                    videoHolders = (List) videoRow.getTag();

                } else {

                    videoRow = (LinearLayout) inflater.inflate(
                            R.layout.home_list_item_channel_videos, holder.content,
                            false);

                    View video1, video2;
                    VideoHolder videoHolder1, videoHolder2;
                    video1 = videoRow.findViewById(R.id.video1);
                    video2 = videoRow.findViewById(R.id.video2);

                    videoHolder1 = createVideoHolder(video1);
                    videoHolder2 = createVideoHolder(video2);
                    videoHolders = new ArrayList();
                    videoHolders.add(videoHolder1);
                    videoHolders.add(videoHolder2);

                    videoRow.setTag(videoHolders);
                }

                // Rows are added again on every bind because the children after the header were
                // removed above.
                holder.content.addView(videoRow);

                for (int j = 0; j < 2; j++) {
                    VideoHolder videoHolder = (VideoHolder) videoHolders.get(j);

                    // Two cards share the screen width less three horizontal margins: a 1080 px
                    // screen with 30 px margins gives (1080 - 90) / 2 = 495 px wide and 495 * 55 /
                    // 100 = 272 px high.
                    int width = (activity.getResources().getDisplayMetrics().widthPixels
                            - activity.getResources().getDimensionPixelSize(
                            R.dimen.home_list_content_margin_horizontal) * 3) / 2;

                    ViewGroup.LayoutParams params = videoHolder.imageLayout
                            .getLayoutParams();
                    params.width = width;
                    params.height = width * 55 / 100;

                    VideoItem video = channel.getVideo(i + j);
                    ImageLoader.getInstance().displayImage(video.getImageUrl(), videoHolder.image);
                    videoHolder.title.setText(video.getTitle());
                    videoHolder.views.setText(AppUtils.formatThousands(String.valueOf(video.getViews())));
                    // The position passed on is the video's index within the channel, not the list
                    // row position.
                    videoHolder.itemView.setOnClickListener(new ChannelItemClickListener(activity, video, i + j));

                    // A view state of 0 defers to the stored view record; any other state counts
                    // as watched and shows the shadow with a grey title.
                    if (video.getViewState() == 0) {
                        boolean hasRecord = hasViewRecord(activity, video.getId());
                        if (!hasRecord) {
                            videoHolder.shadow.setVisibility(View.GONE);
                            videoHolder.title.setTextColor(activity.getResources().getColor(R.color.black_1b1b1b));
                        } else {
                            videoHolder.shadow.setVisibility(View.VISIBLE);
                            videoHolder.title.setTextColor(activity.getResources().getColor(R.color.black_999999));
                        }
                    } else {
                        videoHolder.shadow.setVisibility(View.VISIBLE);
                        videoHolder.title.setTextColor(activity.getResources().getColor(R.color.black_999999));
                    }
                    videoHolder.duration.setText(video.getDuration());
                    // The tag icon appears only for high-definition videos.
                    if (AppUtils.isHighDefinition(video.getDefinition())) {
                        videoHolder.tag.setVisibility(View.VISIBLE);
                    } else {
                        videoHolder.tag.setVisibility(View.GONE);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Looks up every card view once, so later binds skip findViewById.
     */
    private static VideoHolder createVideoHolder(View view) {
        VideoHolder holder = new VideoHolder();
        holder.itemView = view;
        holder.imageLayout = (RelativeLayout) view
                .findViewById(R.id.video_image_layout);
        holder.image = (ImageView) view.findViewById(R.id.video_image);
        holder.title = (TextView) view.findViewById(R.id.video_title);
        holder.views = (TextView) view.findViewById(R.id.video_views);
        holder.tag = (ImageView) view.findViewById(R.id.video_tag);
        holder.shadow = (ImageView) view.findViewById(R.id.video_shadow);
        holder.duration = (TextView) view.findViewById(R.id.video_duration);
        return holder;
    }

}
