package com.nornevex.lite.base;

public class FragmentStateCallback implements ListStateListener {
    final ReloadableFragment fragment;

    public FragmentStateCallback(ReloadableFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the getView() check happens here. Only showEmpty changes what is shown, by switching to the
     * error and reload state.
     */
    @Override
    public void showList() {
        if (this.fragment.getView() == null) {
            return;
        }
    }

    @Override
    public void showEmpty() {
        if (this.fragment.getView() == null) {
            return;
        }
        fragment.showReloadLayout();
    }
}
