/*
 * Lets the user pick the download folder by walking the file system. openDir makes a folder
 * current, shows its path, re-aims a FileObserver at it and rebuilds the list, so every navigation
 * ends in openDir: a list tap, a path tap to go up, create, refresh or a typed path. The helper
 * listener classes call back into the package-private members: currentDir, dirList, the dialogs,
 * customDirPath, saveDirPath and applyCustomDir. The old observer is stopped before each
 * replacement and in onDestroy, so at most one folder is watched at a time.
 */
package com.nornevex.lite.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseActivity;
import com.easy.downloader.settings.Settings2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The folder browser of the download location: lists the sub-folders of the current folder,
 * opens them, goes up, creates a folder, opens a typed path; confirm saves the current folder
 * and returns it in "dir_path".
 */
public class DownloadDirChooserActivity extends BaseActivity {
	private static final String TAG = "DownloadDirChooser";

	/**
	 * Set only by openDir, which refuses anything that is not a directory, so it never holds a
	 * plain file.
	 */
	File currentDir;
	/**
	 * The File objects behind the rows, replaced whole on each refresh and kept in
	 * FileNameComparator order.
	 */
	List dirList = new ArrayList();
	Dialog dialog;
	Dialog pathDialog;
	/**
	 * The typed path; applyCustomDir trims it, so it must be non-null before that call.
	 */
	String customDirPath;

	private ListView listView;
	private TextView pathView;
	private FileObserver fileObserver;

	static void log(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dir_chooser);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_widget);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.choose_directory);

		listView = (ListView) findViewById(R.id.dir_list);
		pathView = (TextView) findViewById(R.id.dir_current_path);
		listView.setOnItemClickListener(new DirItemClickListener(this));
		pathView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes up one level. At the root getParentFile is null, and an unreadable parent
				// is not opened, so in both cases the tap does nothing.
				File parent = currentDir.getParentFile();
				if (parent != null && parent.canRead()) {
					openDir(parent);
				}
			}
		});
		findViewById(R.id.dir_confirm).setOnClickListener(new DirConfirmClickListener(this));
		findViewById(R.id.dir_cancel).setOnClickListener(new DownloadDirCancelListener(this));
		findViewById(R.id.dir_create).setOnClickListener(new DirCreateClickListener(this));
		findViewById(R.id.dir_refresh).setOnClickListener(new DirRefreshClickListener(this));
		findViewById(R.id.dir_custom).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCustomPathDialog();
			}
		});

		// The saved folder is created if it is missing. If it still is not a directory (mkdirs
		// failed, or a file has that name), browsing starts at external storage instead.
		File start = new File(Settings2.getInstance().getDownloadDirectory());
		if (!start.exists()) {
			start.mkdirs();
		}
		openDir(start.isDirectory() ? start : Environment.getExternalStorageDirectory());
	}

	@Override
	protected void onDestroy() {
		// Stops the current observer so no more folder events arrive once the activity is gone.
		if (fileObserver != null) {
			fileObserver.stopWatching();
		}
		super.onDestroy();
	}

	/**
	 * Requires an existing, writable directory. applyCustomDir depends on this check, while
	 * openDir itself also accepts read-only folders.
	 */
	boolean isValidDir(File dir) {
		return dir != null && dir.isDirectory() && dir.canWrite();
	}

	void saveDirPath(String path) {
		Settings2.getInstance().setDownloadDirectory(path);
	}

	void openDir(File dir) {
		// A null or non-directory argument is ignored, leaving the current folder and its observer
		// unchanged.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		log("open %s", dir.getAbsolutePath());
		currentDir = dir;
		pathView.setText(dir.getAbsolutePath());
		if (fileObserver != null) {
			fileObserver.stopWatching();
		}
		// Watches only entries created, deleted or moved into or out of this folder, which are the
		// events that change the list; writes inside files are not watched.
		fileObserver = new DirFileObserver(this, dir.getAbsolutePath(),
				FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO);
		fileObserver.startWatching();
		refreshDirList();
	}

	/**
	 * Re-runs openDir on the same folder, which also restarts its observer; with a null currentDir
	 * it does nothing.
	 */
	void refreshCurrentDir() {
		openDir(currentDir);
	}

	/** Lists the current folder's visible sub-folders by name, ignoring case. */
	void refreshDirList() {
		List dirs = new ArrayList();
		// listFiles gives null when the folder cannot be read, which leaves an empty list instead
		// of failing.
		File[] files = currentDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory() && !file.isHidden()) {
					dirs.add(file);
				}
			}
		}
		// The File list and the name list are sorted separately, by FileNameComparator and by
		// StringIgnoreCaseComparator. The adapter shows the names, while dirList keeps the files.
		Collections.sort(dirs, new FileNameComparator(this));
		List names = new ArrayList();
		for (Object dir : dirs) {
			names.add(((File) dir).getName());
		}
		Collections.sort(names, new StringIgnoreCaseComparator(this));
		dirList = dirs;
		listView.setAdapter(new DownloadDirListAdapter(this, this, names));
	}

	void showCreateDirDialog() {
		dialog = new Dialog(this);
		dialog.setTitle(R.string.dir_create);
		dialog.setContentView(R.layout.dialog_create_dir);
		final EditText input = (EditText) dialog.findViewById(R.id.dir_name_input);
		ImageView clear = (ImageView) dialog.findViewById(R.id.dir_name_clear);
		TextView confirm = (TextView) dialog.findViewById(R.id.dir_name_confirm);
		input.addTextChangedListener(new DirNameTextWatcher(this, confirm, clear));
		clear.setOnClickListener(new ClearTextClickListener(this, input));
		dialog.findViewById(R.id.dir_name_cancel).setOnClickListener(new DirDismissClickListener(this));
		// The confirm button starts disabled and the clear icon hidden, since the input starts
		// empty; DirNameTextWatcher is given both so it can change them as the text changes.
		confirm.setEnabled(false);
		clear.setVisibility(View.GONE);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed name is resolved under the current folder. An existing folder counts
				// as success, so confirming a name already there just opens it. A failure keeps
				// the dialog open and shows an error on the input.
				File dir = new File(currentDir, input.getText().toString().trim());
				if (dir.isDirectory() || dir.mkdirs()) {
					dialog.dismiss();
					openDir(dir);
				} else {
					input.setError(getString(R.string.dir_create_failed));
				}
			}
		});
		dialog.show();
	}

	void showCustomPathDialog() {
		pathDialog = new Dialog(this);
		pathDialog.setTitle(R.string.dir_custom);
		pathDialog.setContentView(R.layout.dialog_custom_path);
		EditText input = (EditText) pathDialog.findViewById(R.id.dir_custom_input);
		// The input starts with the current folder's path, so the user edits from where they are.
		input.setText(currentDir.getAbsolutePath());
		pathDialog.findViewById(R.id.dir_custom_ok).setOnClickListener(new DownloadDirConfirmListener(this, input));
		pathDialog.findViewById(R.id.dir_custom_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pathDialog.dismiss();
			}
		});
		pathDialog.show();
	}

	/** Opens customDirPath (creating it); returns the message to show. */
	int applyCustomDir() {
		// A missing path is created first, so typing a new path makes it. If the result is not a
		// writable directory, the current folder stays and dir_custom_invalid is returned;
		// otherwise the folder is opened and dir_custom_opened is returned.
		File dir = new File(customDirPath.trim());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (!isValidDir(dir)) {
			return R.string.dir_custom_invalid;
		}
		openDir(dir);
		return R.string.dir_custom_opened;
	}
}
