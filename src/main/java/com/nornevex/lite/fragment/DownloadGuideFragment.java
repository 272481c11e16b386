/*
 * Shows a guide screen whose toolbar becomes the host activity's support action bar, with up
 * navigation and a back icon. The cast requires the host to be an AppCompatActivity. The title
 * comes from the "title" argument and is applied only when that argument is non-empty.
 */
package com.nornevex.lite.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornevex.lite.R;

public class DownloadGuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_download_guide, container, false);

        initToolbar(root);

        return root;
    }

    private void initToolbar(View root) {
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar_widget);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // With no arguments the title is "" and the action bar keeps its current title; an empty
        // "title" argument is skipped the same way.
        String title = getArguments() == null ? "" : getArguments().getString("title");
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(getArguments().getString("title"));
        }
        toolbar.setNavigationIcon(R.drawable.ic_action_back2_nor);

    }

}
