/*
 * Base fragment with a loading spinner and a reload layout whose button reloads through loadData.
 * The views are looked up from getView() when the activity is created, or later by
 * showReloadLayout if they were not found then. They are dropped in onDestroyView so the next view
 * is bound again. showReloadLayout hides the spinner, shows the error message and passes 0 to
 * setContentState.
 */
package com.nornevex.lite.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.fragment.EmptyFragment;

public abstract class ReloadableFragment extends EmptyFragment {
    LinearLayout reloadLayout;
    View loadingProgress;
    private TextView warningText;
    private Button reloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initReloadLayout leaves the fields unset when getView() is null or lacks reload_layout.
        // ensureReloadLayout tries again later.
        initReloadLayout();
    }

    protected boolean initReloadLayout() {

        View convertView = getView();

        if (convertView == null)
            return false;

        // reload_layout decides whether binding happens. Once it exists, loading_progress,
        // warning_text and btn_reload are expected too, and the spinner is made visible.
        reloadLayout = (LinearLayout) convertView.findViewById(R.id.reload_layout);
        if (reloadLayout == null)
            return false;
        loadingProgress = convertView.findViewById(R.id.loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);
        warningText = (TextView) reloadLayout.findViewById(R.id.warning_text);
        warningText.setText(reloadLayout.getResources().getString(R.string.Loading));
        reloadButton = (Button) reloadLayout.findViewById(R.id.btn_reload);
        reloadButton.setOnClickListener(new ReloadClickListener(this));

        return true;
    }

    protected void showReloadLayout() {
        // If the layout still cannot be bound, nothing changes and setContentState is not called.
        if (!ensureReloadLayout())
            return;
        loadingProgress.setVisibility(View.GONE);
        reloadLayout.setVisibility(View.VISIBLE);
        warningText.setText(getErrorMessage());
        setContentState(0);
    }

    public String getErrorMessage() {
        return getString(R.string.network_conn_error);
    }

    /**
     * Initializes the reload layout if it is not set yet.
     *
     * @return True if the reload layout is available, False otherwise.
     */
    private boolean ensureReloadLayout() {

        if (reloadLayout == null) {
            return initReloadLayout();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing reloadLayout makes ensureReloadLayout bind the next view's layout on the next
        // showReloadLayout.
        reloadLayout = null;
        loadingProgress = null;
        warningText = null;
        reloadButton = null;
    }

    protected abstract void setContentState(int state);

    /**
     * Called by the reload button after it shows the spinner and hides the reload layout.
     */
    protected abstract void loadData();

}
