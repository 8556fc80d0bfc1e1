/*
 * Builds a side panel with four collapsible sections: a book grid, favorite articles, history
 * issues and subscribed issues. Tapping a header opens its list, folds the other lists and
 * switches the arrow icons between left and down. Favorites and history are read from lists held
 * by MerryApplication, while subscriptions come from a background POST (SubListTask) keyed by the
 * logged-in user's id. Picking a history or subscription entry starts GetSubIssue, which fetches
 * that issue's index, stores it in MerryApplication and asks MainActivity to show and refresh its
 * content. Long-pressing a favorite offers to delete it from the database and the shared list.
 */
package com.pelvotix.android.sliding;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvotix.android.R;
import com.pelvotix.android.adapter.BookAdapter;
import com.pelvotix.android.adapter.FavorArticlesAdapter;
import com.pelvotix.android.adapter.HistoryIssueAdapter;
import com.pelvotix.android.adapter.SubIssueListAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.ArticleDao;
import com.pelvotix.android.logic.Task;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.IssueIndexResult;
import com.pelvotix.android.serverdata.IssueSubListResult;
import com.pelvotix.android.serverdata.MagType;
import com.pelvotix.android.ui.ContentActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.MainActivity;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;

import java.util.HashMap;

public class RightFragment extends Fragment  implements View.OnClickListener {
	private TextView noline, favor, ding,emptyView;
	private LinearLayout parent, dingyue,historyll;
	private GridView grid0;
	private ListView grid2;
	private ListView favor_list,history_list;
	private ImageView arrorw0, arrorw1, arrorw2,arrorw4;
	private TextView favor_count,history_count;
	private ProgressBar pb;
	/**
	 * Magazine id of the last tapped history or subscription entry. It is read in
	 * GetSubIssue.onPostExecute, which runs on the main thread after the tap handler has returned,
	 * so the assignment made just after execute() is already in place by then.
	 */
	private String magId=null;

	/**
	 * Result codes produced by GetSubIssue.doInBackground and dispatched in its onPostExecute.
	 */
	private static final int ISSUE_OK = 1;
	private static final int ISSUE_ERROR = 2;
	private static final int ISSUE_NONE = 3;

	/**
	 * Result codes of SubListTask. Their values overlap the ISSUE_ codes, so each set has meaning
	 * only within its own task.
	 */
	private static final int OK_DINGYUE = 2;
	private static final int ERROR_DINGYUE = 1;
	private static final int NO_DINGYUE = 3;

	/**
	 * Kept as a field so that the delete dialog can call notifyDataSetChanged on it. It is
	 * assigned only when the favorites section is opened.
	 */
	FavorArticlesAdapter adapter ;


    Button test;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the container does not receive the view here and the
		// fragment machinery attaches the returned view itself.
		View view = inflater.inflate(R.layout.rightview, null);
		emptyView = (TextView)view.findViewById(R.id.empty_view);
		pb = (ProgressBar)view.findViewById(R.id.right_view_progress);
		noline = (TextView) view.findViewById(R.id.book_noliness);
		favor = (TextView) view.findViewById(R.id.book_favorss);
		parent = (LinearLayout) view.findViewById(R.id.favor_parent);
		dingyue = (LinearLayout) view.findViewById(R.id.ding_parent);
		grid0 = (GridView) view.findViewById(R.id.grid0);
		favor_list = (ListView) view.findViewById(R.id.favor_list);
		grid2 = (ListView)view.findViewById(R.id.grid2);
		arrorw0 = (ImageView) view.findViewById(R.id.arrow0);
		arrorw1 = (ImageView) view.findViewById(R.id.arrow1);
		arrorw2 = (ImageView) view.findViewById(R.id.arrow2);
		favor_count = (TextView)view.findViewById(R.id.book_favor_count);
		historyll = (LinearLayout)view.findViewById(R.id.history_parent);
		history_list = (ListView)view.findViewById(R.id.history_list);
		arrorw4 = (ImageView)view.findViewById(R.id.arrow4);
		history_count = (TextView)view.findViewById(R.id.history_count);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here, after onCreateView has assigned the views, and all four
		// section headers go to the single onClick below.
		dingyue.setOnClickListener(this);
		parent.setOnClickListener(this);
		historyll.setOnClickListener(this);
		noline.setOnClickListener(this);
	}

	/**
	 * Copies the sizes of the shared favorites and history lists into their header counters. A
	 * null or empty list leaves that counter's current text as it was.
	 */
	public void initFavorData()
	{
		if(MerryApplication.getInstance().getFavor_articles()!=null && MerryApplication.getInstance().getFavor_articles().size()>0)
		{
			favor_count.setText(MerryApplication.getInstance().getFavor_articles().size()+"");
		}
		if(MerryApplication.getInstance().getHistoryIssues()!=null && MerryApplication.getInstance().getHistoryIssues().size()>0)
		{
			history_count.setText(MerryApplication.getInstance().getHistoryIssues().size()+"");
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch toggles one section. If its list is showing, the list is hidden and its
		// arrow points left. Otherwise the other lists are hidden, their arrows are set left and
		// its own arrow is set down.
		switch (v.getId()) {
		case R.id.book_noliness:
			if (grid0.getVisibility() == View.VISIBLE) {
				grid0.setVisibility(View.GONE);
				arrorw0.setBackgroundResource(R.drawable.itemicon_arrow_left);
			} else {
				grid0.setVisibility(View.VISIBLE);
				arrorw0.setBackgroundResource(R.drawable.itemicon_arrow_down);

				arrorw1.setBackgroundResource(R.drawable.itemicon_arrow_left);
				arrorw2.setBackgroundResource(R.drawable.itemicon_arrow_left);

				favor_list.setVisibility(View.GONE);
				grid2.setVisibility(View.GONE);
				// A new BookAdapter is set each time the book grid is opened.
				grid0.setAdapter(new BookAdapter(getActivity()));
			}
			break;

		case R.id.history_parent:
			if(history_list.getVisibility()==View.VISIBLE)
			{
				history_list.setVisibility(View.GONE);
				arrorw4.setBackgroundResource(R.drawable.itemicon_arrow_left);
			}
			else
			{
				favor_list.setVisibility(View.GONE);
				grid0.setVisibility(View.GONE);
				grid2.setVisibility(View.GONE);
				emptyView.setText("");
				arrorw1.setBackgroundResource(R.drawable.itemicon_arrow_left);
				arrorw0.setBackgroundResource(R.drawable.itemicon_arrow_left);
				arrorw2.setBackgroundResource(R.drawable.itemicon_arrow_left);
				arrorw4.setBackgroundResource(R.drawable.itemicon_arrow_down);
				history_list.setVisibility(View.VISIBLE);
				// Clicks look up the tapped row by position in the same shared history list that
				// the adapter is given.
				history_list.setAdapter(new HistoryIssueAdapter(getActivity(), MerryApplication.getInstance().getHistoryIssues()));
				history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the tapped position, and that entry's id is the issue fetched in
						// the background.
						new GetSubIssue().execute(MerryApplication.getInstance().getHistoryIssues().get(arg2).getId());
						magId = MerryApplication.getInstance().getHistoryIssues().get(arg2).getMag_id();
					}
				});
			}
			break;
		case R.id.favor_parent:
			// With no favorites, a tap on this header changes nothing.
			if(MerryApplication.getInstance().getFavor_articles()!=null
			&& MerryApplication.getInstance().getFavor_articles().size()>0)
			{
				Log.e("size", MerryApplication.getInstance().getFavor_articles().size()+"");
				if (favor_list.getVisibility() == View.VISIBLE) {
					favor_list.setVisibility(View.GONE);
					arrorw1.setBackgroundResource(R.drawable.itemicon_arrow_left);
				} else {
					favor_list.setVisibility(View.VISIBLE);
					grid0.setVisibility(View.GONE);
					grid2.setVisibility(View.GONE);
					history_list.setVisibility(View.GONE);
					adapter = new FavorArticlesAdapter(getActivity(), MerryApplication.getInstance().getFavor_articles());
					favor_list.setAdapter(adapter);
					favor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
						    // The tapped favorite becomes the shared current article, and the
						    // "favor" type extra tells ContentActivity where it came from. This
						    // activity is then finished, so going back does not return here.
						    MerryApplication.getInstance().setCurrentArticle(MerryApplication.getInstance().getFavor_articles().get(arg2));
						    Intent it = new Intent(getActivity(),ContentActivity.class);
						    it.putExtra("type","favor");
						    startActivity(it);
	                        getActivity().finish();
							
						}
					});

					favor_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Returning true consumes the long press, so no ordinary item click
							// follows it.
							ShowDeleteDialog(MerryApplication.getInstance().getFavor_articles().get(arg2).getId(),arg2);

							return true;
						}
					});
					emptyView.setText("");
					arrorw1.setBackgroundResource(R.drawable.itemicon_arrow_down);
					arrorw0.setBackgroundResource(R.drawable.itemicon_arrow_left);
					arrorw2.setBackgroundResource(R.drawable.itemicon_arrow_left);
					arrorw4.setBackgroundResource(R.drawable.itemicon_arrow_left);
				}
			}
	
			break;
		case R.id.ding_parent:
			if (grid2.getVisibility() == View.VISIBLE) {
				// Closing the subscription section also clears any empty-state message that a
				// failed or empty load left behind.
				emptyView.setText("");
				grid2.setVisibility(View.GONE);
				arrorw2.setBackgroundResource(R.drawable.itemicon_arrow_left);
			} else
			{ 
				// Subscriptions need a logged-in user. Without one, the user is sent to
				// LoginActivity and this activity finishes. Either way, the lists of the other
				// sections are hidden before any result arrives.
				if(MerryApplication.getInstance().getUserInfo()!=null)
				{
				  // grid2 and its arrow are only shown later, in SubListTask.onPostExecute, once
				  // the request has finished.
				  new SubListTask().execute(MerryApplication.getInstance().getUserInfo().getId());
				}
				else
				{
					Toast.makeText(getActivity(), "请先登录！", 2000).show();
					Intent it = new Intent(getActivity(),LoginActivity.class);
					// login was started from the subscription list
					MerryApplication.getInstance().loginFrom = MerryApplication.FROM_SUBISSUES;
					startActivity(it);
					getActivity().finish();
				}
				favor_list.setVisibility(View.GONE);
				grid0.setVisibility(View.GONE);
				history_list.setVisibility(View.GONE);
				arrorw1.setBackgroundResource(R.drawable.itemicon_arrow_left);
				arrorw0.setBackgroundResource(R.drawable.itemicon_arrow_left);
				arrorw4.setBackgroundResource(R.drawable.itemicon_arrow_left);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the member's subscribed issues while showing pb. The result is OK_DINGYUE when the
	 * list is stored in MerryApplication, NO_DINGYUE for a successful but empty reply, and
	 * ERROR_DINGYUE for a reply without "success" or for any exception.
	 */
	private class SubListTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int return_result;
			String member_id = params[0];
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			HashMap<String, String> mHash = new HashMap<String, String>();
			mHash.put("member_id", member_id);
			// The Task's parameter map, serialized with Gson, becomes the POST body sent to the
			// task's service URL.
			Task tk = new Task(TaskType.TS_SUBLIST, mHash,
					"http://app.reader-service.example/api/subscription/subList");
			try {
				String result = NetUtils.getStringByPost(
						gson.toJson(tk.getTaskParamer()), tk.getServiceUrl());
				// The reply is parsed before the success check. An exception thrown while parsing,
				// or while reading a null result, ends in the catch below and counts as
				// ERROR_DINGYUE.
				IssueSubListResult content = JsonUtils
						.parseJson(result, IssueSubListResult.class);
				// Success is judged by a substring match on the raw reply text rather than by a
				// parsed field.
				if (result != null && result.contains("success")) {
					if (content.getResource() != null
							&& content.getResource().size() > 0) {
						return_result = OK_DINGYUE;
						MerryApplication.getInstance().setSubIssueList(
								content.getResource());
					} else {
						return_result = NO_DINGYUE;
					}
				} else {
					return_result = ERROR_DINGYUE;
				}

			} catch (Exception e) {
				return_result = ERROR_DINGYUE;
				e.printStackTrace();
			}
			return return_result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
            // The progress bar is hidden first, so it disappears even when the result is then
            // dropped.
            pb.setVisibility(View.GONE);
            // a fragment detached meanwhile has no activity left to show the result in
            if (getActivity() == null)
                return;
			switch (result) {
			case OK_DINGYUE:
				// All three outcomes open grid2 and point its arrow down. Only a success sets an
				// adapter, while the error and empty cases show a message in emptyView instead.
				grid2.setVisibility(View.VISIBLE);
				arrorw2.setBackgroundResource(R.drawable.itemicon_arrow_down);
				grid2.setAdapter(new SubIssueListAdapter(getActivity(),
						MerryApplication.getInstance().getSubIssueList()));
				// The click handler reads the shared list at tap time by position, so it follows
				// whatever setSubIssueList stored last.
				grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						new GetSubIssue()
								.execute(MerryApplication.getInstance()
										.getSubIssueList().get(arg2).getId());
						magId = MerryApplication.getInstance().getSubIssueList().get(arg2).getMag_id();
					}
				});
                // On success the empty-state view is hidden, so a message from an earlier failed
                // or empty load does not stay on screen.
                emptyView.setVisibility(View.GONE);
				break;
			case ERROR_DINGYUE:
				grid2.setVisibility(View.VISIBLE);
				arrorw2.setBackgroundResource(R.drawable.itemicon_arrow_down);
				emptyView.setText(getActivity().getResources().getString(R.string.get_sub_error));
				emptyView.setVisibility(View.VISIBLE);
				break;
			case NO_DINGYUE:
				grid2.setVisibility(View.VISIBLE);
				arrorw2.setBackgroundResource(R.drawable.itemicon_arrow_down);
				emptyView.setText(getActivity().getResources().getString(R.string.right_no_sub));
				emptyView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Fetches one issue's index by id and, on success, makes it the current issue. doInBackground
	 * returns ISSUE_OK only for a "success" reply that has sections and at least one slide. A
	 * "success" reply lacking these gives ISSUE_NONE, and any other reply or exception gives
	 * ISSUE_ERROR.
	 */
	private class GetSubIssue extends AsyncTask<String, Integer, Integer> {

		/**
		 * Created in onPreExecute and dismissed when the result arrives, whatever the result code.
		 */
		ProgressDialog pd;

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (pd != null)
				pd.dismiss();
			// The history list is folded on every result, before the detach check.
			if(history_list!=null)
			history_list.setVisibility(View.GONE);
			if (getActivity() == null)
				return;
			switch (result) {
			case ISSUE_OK:
				// magId was stored by the tap that started this task. setCurrentIssuePosition
				// receives -1, and then MainActivity shows its content and reloads its data from
				// the index stored in doInBackground.
				MerryApplication.getInstance().setCurrentMagType(new MagType(magId,null));
				MerryApplication.getInstance().setCurrentIssuePosition(-1);
				((MainActivity) getActivity()).showContent();
				((MainActivity) getActivity()).refreshData();
				break;
			case ISSUE_ERROR:
				Toast.makeText(getActivity(), "系统错误!", 2000).show();
				break;
			case ISSUE_NONE:
				Toast.makeText(getActivity(), "没有获取到相关数据!", 2000).show();
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Built on the activity the fragment is attached to when the task starts.
			pd = new ProgressDialog(getActivity());
			pd.setTitle("正在获取杂志信息");
			pd.setMessage("请稍后...");
			pd.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			int return_result;
			String id = params[0];
			HashMap<String, String> mHash = new HashMap<String, String>();
			// member_id is added only for a logged-in user, while id is always sent.
			if (MerryApplication.getInstance().getUserInfo() != null)
				mHash.put("member_id", MerryApplication.getInstance()
						.getUserInfo().getId());
			mHash.put("id", id);
			Task tk = new Task(TaskType.TS_GET_ISSUEINDEX, mHash,
					"http://app.reader-service.example/api/api/issueIndex");
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			try {
				String result = NetUtils.getStringByPost(
						gson.toJson(tk.getTaskParamer()), tk.getServiceUrl());
				IssueIndexResult content = JsonUtils
						.parseJson(result, IssueIndexResult.class);
				// As in SubListTask, content is dereferenced here without a null check, so an
				// unparseable or empty reply ends in the catch as ISSUE_ERROR.
				if (result != null && result.contains("success")) {
					if (content.getResource().getSections() != null
							&& content.getResource().getSlides() != null
							&& content.getResource().getSlides().size() > 0) {
						MerryApplication.getInstance().setIssueIndex(
								content.getResource());
						// needGet is set to false for a logged-in user and to true otherwise, on
						// the issue that was just stored.
						if (MerryApplication.getInstance().getUserInfo() != null) {
							MerryApplication.getInstance().getIssueIndex()
									.getIssue().setNeedGet(false);
						} else {
							MerryApplication.getInstance().getIssueIndex()
									.getIssue().setNeedGet(true);
						}
						// The current issue id is taken from the stored index, not from the id
						// that was requested.
						MerryApplication
								.getInstance()
								.setCurrentIssueId(
										MerryApplication.getInstance()
												.getIssueIndex().getIssue()
												.getId());
						return_result = ISSUE_OK;
					} else {
						return_result = ISSUE_NONE;
					}
				} else {
					return_result = ISSUE_ERROR;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return_result = ISSUE_ERROR;
			}
			return return_result;
		}

	}
	/**
	 * Asks for confirmation before removing a favorite. id names the row for ArticleDao and
	 * position names the entry in the shared list. Both come from the same long-pressed row.
	 */
	private void ShowDeleteDialog(final String id,final int position) {
		 
		   // Cancel has no action, so the dialog just closes and the favorite stays.
		   new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.deletenotice))
		   .setMessage(getResources().getString(R.string.deletetv))
	       .setNegativeButton(getResources().getString(R.string.cancel),
	    		   new DialogInterface.OnClickListener(){

	public void onClick(DialogInterface dialog, int which) {
		// Cancel: keep the favorite article.

		    }}).setPositiveButton(getResources().getString(R.string.enter),

		 new DialogInterface.OnClickListener(){

	public void onClick(DialogInterface dialog, int which) {
     // The row is removed from the database first, then from the in-memory list by position. After
     // that the adapter is told to redraw and the header count is set from the new list size, for
     // example from 3 to 2.
     ArticleDao dao = new ArticleDao(getActivity());
     dao.delete_favor_article(id);
     MerryApplication.getInstance().getFavor_articles().remove(position);
     adapter.notifyDataSetChanged();
     favor_count.setText(MerryApplication.getInstance().getFavor_articles().size()+"");
	}}).show();
		    }
	
}
