/*
 * Fetches search recommendations in the background and fills the SearchHotFragment's recommend
 * grid with them. doInBackground builds a SearchRecommendRequest from the fragment's activity and
 * loads it. onPostExecute then either shows the reload button, or stores the items on the
 * fragment, sets a new RecommendAdapter when the list is non-empty, and hides the loading view.
 */
package com.nornevex.lite.fragment;

import com.nornevex.lite.api.request.SearchRecommendRequest;
import com.nornevex.lite.model.RecommendResult;
import com.mobi.library.BackgroundTask;

class HotDataTask extends BackgroundTask<Void, Void, RecommendResult> {
    final SearchHotFragment fragment;

    HotDataTask(SearchHotFragment searchHotFragment) {
        this.fragment = searchHotFragment;
    }

    @Override
    protected RecommendResult doInBackground(Void... params) {
        SearchRecommendRequest request = SearchRecommendRequest.create(this.fragment.getActivity());
        return (RecommendResult) request.load();
    }

    @Override
    protected void onPostExecute(RecommendResult result) {
        // A null result or status 0 counts as a failure: the loading view stays up and the reload
        // layout replaces the spinner inside it.
        if (result == null || result.getStatus() == 0) {
            this.fragment.showReloadButton();
            return;
        }
        this.fragment.recommendList = result.getItems();
        // A null or empty item list still hides the loading view, but it leaves the grid's earlier
        // adapter, if any, in place.
        if (this.fragment.recommendList != null && this.fragment.recommendList.size() > 0) {
            RecommendAdapter adapter = new RecommendAdapter(this.fragment);
            adapter.setItems(this.fragment.recommendList);
            this.fragment.recommendGrid.setAdapter(adapter);
        }
        this.fragment.hideLoading();
    }
}
