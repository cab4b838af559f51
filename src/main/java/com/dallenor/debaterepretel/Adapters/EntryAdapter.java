/*
 * Adapts a mixed list of category and question items for a ListView. Each item's isSection answer
 * decides two things: whether the row can be clicked, and which layout and text getView builds for
 * it. Section items are cast to QuestionCategory and all other items to Question.
 */
package com.dallenor.debaterepretel.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallenor.debaterepretel.ListViewItems.IItem;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Question;
import com.dallenor.debaterepretel.businessentities.QuestionCategory;

import java.util.ArrayList;

/**
 * The sectioned question list: a category row shows its description and is disabled, so it can't
 * be clicked; a question row shows its text.
 */
public class EntryAdapter extends ArrayAdapter {
	/**
	 * Raw list of IItem objects. Each section must be a QuestionCategory and every other item a
	 * Question, or the casts in getView throw ClassCastException.
	 */
	private ArrayList items;
	private LayoutInflater vi;

	public EntryAdapter(Context context, ArrayList items) {
		// Resource id 0, because getView inflates its own two layouts and never uses the
		// superclass's.
		super(context, 0, items);
		this.items = items;
		vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returning false makes ListView ask isEnabled row by row, which is how section rows become
	 * unclickable.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return !((IItem) items.get(position)).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IItem item = (IItem) items.get(position);
		TextView v;
		// convertView is never reused, so each call inflates a fresh row of the layout that
		// matches the item's kind.
		if (item.isSection()) {
			v = (TextView) vi.inflate(R.layout.list_item_section, parent, false);
			v.setText(((QuestionCategory) item).get_description());
		} else {
			v = (TextView) vi.inflate(R.layout.list_item_entry, parent, false);
			v.setText(((Question) item).get_text());
		}
		return v;
	}
}
