/*
 * list stores the sorted entries in the same order as the adapter's names, after the leading "..",
 * so onListItemClick can turn a row position straight back into its File.
 */
package com.jaldarel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists a folder, starting at the external storage folder, with ".." first to go up. Picking a
 * folder lists it; picking a file finishes with its absolute path in the extra FILEID.
 */
public class FileChooser extends ListActivity {
	public static final String FILEID = "com.jaldarel.FILEID";
	private File folder;
	private File[] entries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list(Environment.getExternalStorageDirectory());
	}
	private void list(File dir) {
		folder = dir;
		entries = dir.listFiles();
		// listFiles gives null when dir is not a folder or cannot be read; the empty array then
		// leaves only "..".
		if(entries == null)
			entries = new File[0];
		// File sorts by pathname, and names is built from this same array, so row n + 1 always
		// shows entries[n].
		Arrays.sort(entries);
		List<String> names = new ArrayList<String>();
		names.add("..");
		for(File entry : entries)
			names.add(entry.getName());
		setListAdapter(new ArrayAdapter<String>(this, R.layout.file_view, R.id.TextView01, names));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Row 0 is "..", so row n is entries[n - 1]; getParentFile is null at the filesystem root,
		// and the click is then ignored.
		File picked = position == 0 ? folder.getParentFile() : entries[position - 1];
		if(picked == null)
			return;
		if(picked.isDirectory()){
			list(picked);
		}else{
			setResult(RESULT_OK, new Intent().putExtra(FILEID, picked.getAbsolutePath()));
			finish();
		}
	}
}
