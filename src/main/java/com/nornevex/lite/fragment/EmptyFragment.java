/*
 * A support-library fragment with no view or behavior of its own.
 */
package com.nornevex.lite.fragment;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {
}
