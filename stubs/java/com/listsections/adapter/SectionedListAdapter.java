/*
 * Small working replacement of the "list sections" SectionedListAdapter, which is not here.
 * One ListAdapter over several section adapters: each section is preceded by a header row drawn
 * by the header adapter (the section's title is added to it by addSection). Data-set changes of
 * the sections are passed on to the list.
 */
package com.listsections.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionedListAdapter extends BaseAdapter {

	private final ArrayAdapter<String> headers;
	private final List<Adapter> sections = new ArrayList<Adapter>();

	private final DataSetObserver sectionObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			// A section without data just has no rows; the list as a whole stays valid.
			notifyDataSetChanged();
		}
	};

	public SectionedListAdapter(ArrayAdapter<String> headers) {
		this.headers = headers;
	}

	public void addSection(String title, Adapter adapter) {
		headers.add(title);
		sections.add(adapter);
		adapter.registerDataSetObserver(sectionObserver);
		notifyDataSetChanged();
	}

	/**
	 * Returns {section, row} for a list position; row -1 is the section's header.
	 */
	private int[] locate(int position) {
		for (int s = 0; s < sections.size(); s++) {
			int size = sections.get(s).getCount() + 1;
			if (position < size) {
				return new int[] { s, position - 1 };
			}
			position -= size;
		}
		throw new IndexOutOfBoundsException("position " + position + " past the last section");
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter section : sections) {
			count += section.getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? headers.getItem(at[0]) : sections.get(at[0]).getItem(at[1]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = headers.getViewTypeCount();
		for (Adapter section : sections) {
			count += section.getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return headers.getItemViewType(at[0]);
		}
		int type = sections.get(at[0]).getItemViewType(at[1]);
		if (type < 0) {
			return type;
		}
		int offset = headers.getViewTypeCount();
		for (int s = 0; s < at[0]; s++) {
			offset += sections.get(s).getViewTypeCount();
		}
		return offset + type;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		if (at[1] < 0) {
			return headers.getView(at[0], convertView, parent);
		}
		return sections.get(at[0]).getView(at[1], convertView, parent);
	}
}
