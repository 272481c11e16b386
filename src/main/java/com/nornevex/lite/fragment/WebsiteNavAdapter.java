/*
 * Presents the static WebsiteNavFragment.sections list as a sticky-header grid: each section is a
 * header, and its children are the cells beneath it. The total count is the sum of the child
 * counts. A flat cell position is mapped to a child by walking the sections and subtracting each
 * section's size. Because the list is static, every adapter instance shows the same data.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevex.lite.R;

import java.util.List;

	class WebsiteNavAdapter extends BaseAdapter implements
			com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter {

		final WebsiteNavFragment fragment;
		
		public WebsiteNavAdapter(WebsiteNavFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public int getCountForHeader(int header) {
			// A header index is a section index, so header 0 covers the first section's children.
			return ((NavSection)(WebsiteNavFragment.sections.get(header))).children.size();
		}

		@Override
		public int getNumHeaders() {
			return WebsiteNavFragment.sections.size();
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			NavSection section = (NavSection) WebsiteNavFragment.sections.get(position);
			TextView titleView;
			if (convertView == null) {
				// Header views are recycled without a holder, so the title lookup runs on every
				// call.
				LayoutInflater inflater = fragment.getLayoutInflater();
				 convertView = inflater.inflate(
						 R.layout.website_nav_grid_title, parent, false);
			} 
			titleView = (TextView)convertView.findViewById(R.id.title);
			titleView.setText(section.title);

			return convertView;
		}
		
		@Override
		public int getCount() {
			int count = 0;
			// The total is the sum of children over all sections; for example, sections of 9 and 3
			// give 12 cells.
			for (NavSection section : (List<NavSection>) WebsiteNavFragment.sections) {
				count += section.children.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Example: with section sizes 9 and 3, position 10 skips the first section (10 - 9 =
			// 1) and returns the second section's child 1; a position past the end returns null.
			for (NavSection section : (List<NavSection>) WebsiteNavFragment.sections) {
				if (position < section.children.size()) {
					return section.children.get(position);
				}
				position -= section.children.size();
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			
			// Children are NavSection objects too; a cell reads only their title and icon
			// resource.
			NavSection navSection = (NavSection)getItem(position);

			NavItemViewHolder holder;
			if (convertView == null) {
				holder = new NavItemViewHolder();
				LayoutInflater inflater = fragment.getLayoutInflater();
				convertView  = inflater.inflate(
						R.layout.website_nav_grid_item, null);
				
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.icon = (ImageView)convertView.findViewById(R.id.icon);
				convertView.setTag(holder);
			} else {
				holder = (NavItemViewHolder)convertView.getTag();
			}
			
			holder.title.setText(navSection.title);
			holder.icon.setImageResource(navSection.iconResId);
			
			return convertView;
		}
	}
