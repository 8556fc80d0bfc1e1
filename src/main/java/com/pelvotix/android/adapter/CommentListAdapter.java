/*
 * Adapts Comment objects to comment_list rows showing the trimmed content, the member's nickname
 * followed by a colon, and the creation time, with a divider drawable taken from the application
 * instance. Rows reuse a holder stored in the view's tag. Two static helpers convert times: one
 * parses a formatted string into a ten-digit seconds string, the other formats a seconds string as
 * yy-MM-dd.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.serverdata.Comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommentListAdapter extends BaseAdapter{
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private Context mContext;
	public CommentListAdapter(Context m,ArrayList<Comment> comments){
		this.mContext = m;
		this.comments = comments;
		
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentHolder holder = null;
		if(convertView == null){
			holder = new CommentHolder();	
			convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list, null);
			holder.author = (TextView)convertView.findViewById(R.id.comment_author);
			holder.content = (TextView)convertView.findViewById(R.id.comment_content);
			holder.time = (TextView)convertView.findViewById(R.id.comment_time);
			holder.line = (ImageView) convertView.findViewById(R.id.comment_line);
			convertView.setTag(holder);
		}else{
			holder = (CommentHolder) convertView.getTag();
		}
		// getContent and getMemberInfo must return non-null values, because trim and getNickname
		// are called on them directly.
		holder.content.setText(comments.get(position).getContent().trim());
		holder.author.setText(comments.get(position).getMemberInfo().getNickname()+":");
		holder.time.setText(comments.get(position).getCreate_time());
		holder.line.setBackgroundDrawable(MerryApplication.getInstance().getDishline());
		return convertView;
	}

	private class CommentHolder{
		TextView author;
		TextView content;
		TextView time;
		ImageView line;
	}

	
	/**
	 * Parses with the pattern below and keeps the first ten digits of the epoch milliseconds, so a
	 * 13-digit value such as 1400000000000 gives the seconds string 1400000000; on a
	 * ParseException the trace is printed and null is returned.
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss ");
		try {
			Date d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * Formats a timestamp in seconds as yy-MM-dd.
	 * 
	 * @param cc_time
	 * @return
	 */
	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
		// Long.valueOf throws NumberFormatException on non-numeric input; the seconds are
		// multiplied by 1000 to give the milliseconds Date expects, so 86400 becomes 86400000.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;
	}

	
}
