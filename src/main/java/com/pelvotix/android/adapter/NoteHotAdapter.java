/*
 * Binds a list of Note objects to note_list_item rows showing the content, the author's nickname
 * and a creation date. The date passes through two static helpers: getTime parses a yy-MM-dd
 * string into a seconds string, and getStrTime formats that back as yy-MM-dd. The row therefore
 * shows the parsed date in a normalized form.
 */
package com.pelvotix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvotix.android.R;
import com.pelvotix.android.serverdata.Note;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoteHotAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<Note> notes = new ArrayList<Note> ();
	
	public NoteHotAdapter(Context context,ArrayList<Note> notes){
		this.mContext = context;
		this.notes = notes;
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteHolder holder = null;
		if(convertView == null){
			holder = new NoteHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.note_list_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.note_content);
			holder.author = (TextView) convertView.findViewById(R.id.note_author);
			holder.time = (TextView) convertView.findViewById(R.id.note_create_time);
			
			convertView.setTag(holder);
		}else{
			holder = (NoteHolder) convertView.getTag();
		}
		
		holder.content.setText(notes.get(position).getContent());
		// getMemberInfo must not return null here, or the nickname lookup throws
		// NullPointerException.
		holder.author.setText(notes.get(position).getMemberInfo().getNickname());
		// A create_time that fails to parse makes getTime return null, getStrTime passes the null
		// on, and the time view is given null text.
		holder.time.setText(getStrTime(getTime(notes.get(position).getCreate_time())));
		return convertView;
	}
	
	public static String getTime(String user_time) {     
        String re_time = null;     
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");     
        Date d;     
        try {     
          d = sdf.parse(user_time);     
          long l = d.getTime();     
          String str = String.valueOf(l);     
          // Keeping the first ten digits of the millisecond value equals dividing by 1000 while it
          // has 13 digits, so 1300000000000 becomes 1300000000. A value with fewer than ten digits
          // makes substring throw StringIndexOutOfBoundsException.
          re_time = str.substring(0, 10);
        } catch (ParseException e) {     
            // A ParseException is only printed, and re_time stays null as the return value.
            e.printStackTrace();     
        }     
        return re_time;     
    }
	
	/**
	 * Expects a seconds string, and a non-numeric value throws NumberFormatException. Null, from a
	 * time that getTime could not parse, gives null. The seconds are multiplied by 1000 back to
	 * milliseconds before formatting.
	 */
	public static String getStrTime(String cc_time){     
        String re_StrTime = null;     
        if (cc_time == null)
            return null;
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");     
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time*1000));  
        return re_StrTime;   
          
    }
	
	private class NoteHolder{
		TextView content;
		TextView author;
		TextView time;
	}

}
