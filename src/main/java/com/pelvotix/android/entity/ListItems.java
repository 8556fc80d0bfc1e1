/*
 * Contract for list rows: each row supplies its layout id and whether it is clickable, and builds
 * its own view.
 */
package com.pelvotix.android.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public interface ListItems {
	int getLayout();

	boolean isClickable();

	View getView(Context context, View convertView, LayoutInflater inflater);
}
