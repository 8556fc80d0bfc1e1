/*
 * Shows the side menu: magazine types followed by four fixed entries, all counted in the
 * application's magazine list. onCreateView inflates the layout and keeps the ListView, which
 * onActivityCreated then fills and wires; the fragment lifecycle calls them in that order.
 * Clicking a fixed entry opens another screen and finishes the host activity. Clicking a magazine
 * updates the shared selection state in MerryApplication and asks MainActivity to show and reload
 * content.
 */
package com.pelvotix.android.sliding;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.TypeAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.ui.AuthorActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.ui.MainSettingActivity;
import com.pelvotix.android.ui.NoteActivity;
import com.pelvotix.android.ui.comment.NoteListActivity;

public class LeftFragment extends Fragment {

	private ListView mList;
	/**
	 * Static so refreshAdapter can reach it without a fragment instance. It keeps whatever adapter
	 * was built last, even after that fragment is gone.
	 */
	public static TypeAdapter typeAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.leftview, null);
		mList = (ListView) view.findViewById(R.id.left_list);
		return view;
	}

	public static void refreshAdapter() {
		if(typeAdapter!=null){
			typeAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// With no magazine list, neither the adapter nor the click listener is set, so the list
		// stays empty and typeAdapter keeps its previous value.
		if(MerryApplication.getInstance( ).getMagList()!=null){
			typeAdapter = new TypeAdapter(getActivity(), MerryApplication
					.getInstance().getMagList());
			mList.setAdapter(typeAdapter);
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				Intent it=null;
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The last four entries are fixed menu items; the rest are magazine types
					if (arg2==MerryApplication.getInstance( ).getMagList().size()-4) {
						it = new Intent(getActivity(), NoteListActivity.class);
						startActivity(it);
						getActivity().finish();

					} else if (arg2==MerryApplication.getInstance( ).getMagList().size()-3) {
						it = new Intent(getActivity(), NoteActivity.class);
						startActivity(it);
						getActivity().finish();

					} else if (arg2==MerryApplication.getInstance( ).getMagList().size()-2) {
						it = new Intent(getActivity(), AuthorActivity.class);
						startActivity(it);
						getActivity().finish();

					} else if (arg2==MerryApplication.getInstance( ).getMagList().size()-1) {
						it = new Intent(getActivity(), MainSettingActivity.class);
						startActivity(it);
						getActivity().finish();

					}
					else{
						try {
							MerryApplication.getInstance().setCurrentIssuePosition(-1);
							MerryApplication.getInstance().setCurrentIssueId(null);
							// Uses the same position arg2 in getNewIssueIndexs, so that list must
							// line up with the magazine list. For example, with 10 entries,
							// positions 0 to 5 reach here and 6 to 9 are the fixed items. Any
							// lookup failure is caught below and only printed.
							MerryApplication.getInstance().
									setIssueIndex(MerryApplication.getInstance().
													getNewIssueIndexs().get(arg2).getLatestIssue());
							MerryApplication.getInstance().setCurrentMagType(MerryApplication.getInstance().getMagList().get(arg2));
							MerryApplication.currentYear = 2013;
							((MainActivity) getActivity()).showContent();
							((MainActivity) getActivity()).refreshData();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

			});
		}
	}
}
