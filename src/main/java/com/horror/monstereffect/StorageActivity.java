/*
 * Reads the Monster folder once in onCreate and shows each entry's name as a text row; the list
 * does not refresh afterwards.
 */
package com.horror.monstereffect;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import jr.app.storagemanager.DataManager;

/**
 * The saved photos, videos and GIFs in the Monster folder, newest first.
 */
public class StorageActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		File[] files = new File(DataManager.getMonsterDir()).listFiles();
		// listFiles gives null when the folder is missing or unreadable, and an empty array then
		// shows an empty list.
		if (files == null)
			files = new File[0];
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File a, File b) {
				// The arguments are reversed to sort by descending time; the sort is stable, so
				// files with equal times keep listFiles order.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		List<String> names = new ArrayList<String>();
		for (File f : files)
			names.add(f.getName());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
