/*
 * List adapter for the video list. Each row gets the video's getName_ch value, its time value
 * formatted as a duration, and a thumbnail loaded through Glide with a placeholder and error
 * image.
 */
package com.rallelio.childLauncher.ui.activity;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rallelio.childLauncher.R;
import com.rallelio.childLauncher.adapter.ListItemAdapter;
import com.rallelio.childLauncher.adapter.ViewHolder;
import com.rallelio.childLauncher.model.VideoInfo;

import java.util.List;

class VideoListFormattedAdapter extends ListItemAdapter<VideoInfo> {

	final VideoListActivity activity;

	VideoListFormattedAdapter(VideoListActivity activity, Context context, List videos,
			int layoutId) {
		super(context, videos, layoutId);
		this.activity = activity;
	}

	@Override
	public void convert(ViewHolder holder, VideoInfo info) {
		// getTime must hold a decimal integer string, since Long.parseLong throws
		// NumberFormatException otherwise; the parsed number goes to
		// VideoListActivity.formatDuration.
		holder.setText(R.id.tv_title, info.getName_ch())
				.setText(
						R.id.tv_time,
						VideoListActivity.formatDuration(Long.parseLong(info
								.getTime())));
		ImageView avatar = (ImageView) holder.findView(R.id.iv_avator);
		// The same video tag icon is shown while the image loads and in its place if loading
		// fails.
		Glide.with(this.activity).load(info.getPic()).placeholder(R.mipmap.video_tag)
				.error(R.mipmap.video_tag).crossFade().into(avatar);
	}
}
