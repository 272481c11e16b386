/*
 * Shows website links in a grid grouped under sticky headers, and opens the picked site in the
 * in-app browser. onCreate fills the static sections list once. onViewCreated wires the grid to a
 * WebsiteNavAdapter and restores the saved scroll and checked positions. onItemClick maps the flat
 * position back to a site, logs it and opens its url. Header clicks do nothing, long header clicks
 * are consumed, and the sections list is shared by every instance and the adapter.
 */
package com.nornevex.lite.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nornevex.lite.R;
import com.nornevex.lite.activity.ChromeBrowserActivity;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebsiteNavFragment extends Fragment implements
		AdapterView.OnItemClickListener, StickyGridHeadersGridView.OnHeaderClickListener,
		StickyGridHeadersGridView.OnHeaderLongClickListener {
	private static HeaderCallback headerCallback = new NoOpHeaderCallback();
	
	/**
	 * INVALID_POSITION means no cell is checked, and in that case the key is left out of the saved
	 * state.
	 */
	private int activatedPosition = AdapterView.INVALID_POSITION;
	private StickyGridHeadersGridView gridView;
	/**
	 * This stays 0 on a fresh start, so the grid opens at the top.
	 */
	private int listPosition;

	/**
	 * This static list lives as long as the loaded class, so later fragments reuse the first fill;
	 * both the adapter and onItemClick read it.
	 */
	public static List sections = new ArrayList<>(); 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		populateSections();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_website_nav_grid, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onHeaderClick(AdapterView parent, View view,
			long id) {

	}

	@Override
	public boolean onHeaderLongClick(AdapterView parent,
			View view, long id) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Map the flat grid position to the item inside its section.
		Iterator<NavSection> iterator = sections.iterator();
		NavSection site;
		// Example: with one section of 9 sites, position 4 returns site 4, while position 9
		// exhausts the iterator and leaves site null.
		while (true) {
			if (!iterator.hasNext()) {
				site = null;
				break;
			}
			NavSection section = iterator.next();
			if (position < section.children.size()) {
				site = section.children.get(position);
				break;
			}
			position -= section.children.size();
		}

		// An unmatched position is ignored, and nothing is logged.
		if (site == null)
			return;

		AnalyticsHelper.sendEvent(getActivity(), "website", "navigation",
				site.url);
		// The order is: log the url, open it, then track behavior code 2002.
		openUrl(site.url);
		AppUtils.trackBehavior(getActivity(),
				String.valueOf(2002), false, false);
	}

	private void openUrl(String url) {
        // Inside the browser activity the url loads in place; anywhere else a new browser activity
        // starts with the url as its intent data.
        if (getActivity() instanceof ChromeBrowserActivity) {
        	((ChromeBrowserActivity)getActivity()).openUrl(url);
        } else {
    		Intent intent = new Intent(getActivity(), ChromeBrowserActivity.class);
    		intent.setData(Uri.parse(url));
    		startActivity(intent);
        }
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each value is saved only when present, and onViewCreated reads both back.
		if (this.activatedPosition != AdapterView.INVALID_POSITION)
			outState.putInt("activated_position", this.activatedPosition);
		if (this.gridView != null)
			outState.putInt("key_list_position", this.gridView.getFirstVisiblePosition());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.gridView = ((StickyGridHeadersGridView) view
				.findViewById(R.id.asset_grid));
		this.gridView.setOnItemClickListener(this);
		// Headers scroll away with the content instead of pinning to the top.
		this.gridView.setAreHeadersSticky(false);
		this.gridView.setAdapter(new WebsiteNavAdapter(this));
		// Without saved state, listPosition keeps its current value, which is 0 at first.
		if (savedInstanceState != null)
			this.listPosition = savedInstanceState.getInt("key_list_position");
		this.gridView.setSelection(this.listPosition);
		// The checked position is restored only if it was saved, and only after the adapter is
		// set, so the grid already has items.
		if ((savedInstanceState != null)
				&& (savedInstanceState.containsKey("activated_position"))) {
			setActivatedPosition(savedInstanceState.getInt("activated_position"));
		}
		this.gridView.setOnHeaderClickListener(this);
		this.gridView.setOnHeaderLongClickListener(this);
		setHasOptionsMenu(true);
	}

	@SuppressLint({ "NewApi" })
	private void setActivatedPosition(int position) {
		// Clearing unchecks the previously stored activatedPosition, so the field must be updated
		// only after this step.
		if (position == AdapterView.INVALID_POSITION) {
			this.gridView.setItemChecked(this.activatedPosition, false);
		} else {
			this.gridView.setItemChecked(position, true);
		}
		this.activatedPosition = position;
	}

	public void populateSections() {
		// The list is filled only when empty, so repeated fragment creation does not add duplicate
		// sections.
		if (sections == null || sections.size() <= 0) {
			// The section title comes from resources; nine child links follow, each with its own
			// drawable and url.
			NavSection parent = new NavSection(getString(R.string.website_nsfw), null, 0, null);
			 parent.addChild(new NavSection("XVideos",
			 null, R.drawable.web_xvideos,
			 "http://www.xvideos.com"));
			 parent.addChild(new
			 NavSection("XNXX", null,
			 R.drawable.web_xnxx,
			 "http://www.xnxx.com"));
			 parent.addChild(new
			 NavSection("YouPorn", null,
			 R.drawable.web_youporn,
			 "http://www.youporn.com"));
			 parent.addChild(new
			 NavSection("Xhamster", null,
			 R.drawable.web_xhamster,
			 "http://www.xhamster.com"));
			 parent.addChild(new
			 NavSection("Tubecup", null,
			 R.drawable.web_tubecup,
			 "http://www.tubecup.com"));
			 parent.addChild(new
			 NavSection("Redtube", null,
			 R.drawable.web_redtube,
			 "http://www.redtube.com"));
			 parent.addChild(new NavSection("Tube8",
			 null, R.drawable.web_tube8,
			 "http://www.tube8.com"));
			 parent.addChild(new
			 NavSection("PornHub", null,
			 R.drawable.web_pornhub,
			 "http://www.pornhub.com"));
			 parent.addChild(new
			 NavSection("WorldSex", null,
			 R.drawable.web_worldsex,
			 "http://www.worldsex.com"));

			// The section is added only after all its children, so readers never see it half
			// built.
			sections.add(parent);
		}
	}
}
