/*
 * Lets the reader pick one issue of the current magazine type, one calendar year at a time. The
 * year buttons and init ask BusinessDataService for that year's issue list, and the reply comes
 * back through refresh, which fills the list and highlights the current issue. Tapping another
 * issue runs GetSubMesIssue in the background, stores the issue index in MerryApplication and
 * opens MainActivity. isClick blocks further year changes until a reply arrives, and isFirst
 * separates the first load from loads after a year change.
 */
package com.pelvotix.android.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvotix.android.R;
import com.pelvotix.android.adapter.Magadapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.Task;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.IssueIndexResult;
import com.pelvotix.android.serverdata.IssueListResult;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;

import java.util.HashMap;

//期刊选择Activity
public class ChooseMagActivity extends CommonActivity implements View.OnClickListener{
	private Button back;
	private TextView year;
	private Button left,right;
	/**
	 * Overwritten in initViews from MerryApplication.currentYear, so the screen opens on the year
	 * the reader last chose.
	 */
	private int currentYear=2013;//设置开始展示最近一年的
	private Button dingyue,download;
	private ListView mList;
	private Magadapter mag;
	/**
	 * False while a year's issue list is being requested; refresh sets it back to true on every
	 * reply, including errors.
	 */
	private boolean isClick=true;
	/**
	 * Stays true only until the first year change, so the current-issue highlight and the shortcut
	 * back to MainActivity apply only to the year first shown.
	 */
	private boolean isFirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_mag);
		initViews();
	}

	@Override
	public void initViews() {
		currentYear=MerryApplication.currentYear;
		left=(Button)findViewById(R.id.bt_left);
		left.setOnClickListener(this);
		right=(Button)findViewById(R.id.bt_right);
		right.setOnClickListener(this);
		year=(TextView)findViewById(R.id.choose_year);
		year.setText(currentYear+"");
		dingyue=(Button)findViewById(R.id.btn_dingyue);
		download=(Button)findViewById(R.id.btn_download);
		dingyue.setOnClickListener(this);
		download.setOnClickListener(this);
		back=(Button)findViewById(R.id.choose_colse);
		mList=(ListView)findViewById(R.id.choose_list);
		back.setOnClickListener(this);
	}

	@Override
	public void init() {
		// Requests one calendar year of issues, e.g. 2012 gives "2012-01-01" to "2012-12-31". The
		// reply comes back through refresh with TS_GET_ISSUELIST.
		BusinessDataService.issueList(currentYear+"-01-01", currentYear+"-12-31",MerryApplication.getInstance().getCurrentMagType().getId());
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the task type, param[1] the result object (or an error String when flag is
		// 404), and param[2] the status flag.
		int typeId=(Integer)param[0];
		int flag=(Integer)param[2];
		// Re-enables the year buttons whatever the reply holds, so a failed request cannot lock
		// them.
		isClick=true;
		switch(typeId) {
		  case TaskType.TS_GET_ISSUELIST:
			if(flag==404){
			   String errorMessage=(String)param[1];
			   Toast.makeText(this,errorMessage, 2000).show();
			}else{
			IssueListResult result=(IssueListResult)param[1];
			if((result.getResource()!=null)&&(result.getResource().getIssues()!=null)&&(result.getResource().getIssues().size()>0)){
			   MerryApplication.getInstance().setIssues(result.getResource().getIssues());
			   mag=new Magadapter(ChooseMagActivity.this, MerryApplication.getInstance().getIssues());
			   mList.setAdapter(mag);
			   mList.setVisibility(View.VISIBLE);
			   //保证每次进入显示当前期
			   if(isFirst){
				  // A position of -1 means no issue has been chosen yet. The loop then finds the
				  // issue whose id equals the stored issue index's id. For ids [a, b, c] with
				  // index issue b, position 1 is saved and highlighted; if nothing matches, the
				  // position stays -1.
				  if(MerryApplication.getInstance().getCurrentIssuePosition()==-1){
				     for(int i=0;i<MerryApplication.getInstance().getIssues().size();i++){
					    if(MerryApplication.getInstance().getIssueIndex().getIssue().getId().equals(MerryApplication.getInstance().getIssues().get(i).getId())){
						   MerryApplication.getInstance().setCurrentIssuePosition(i);
						   mag.changeState(i);
					    }
				     } 
				  }else{
					 mag.changeState(MerryApplication.getInstance().getCurrentIssuePosition());
				  }
			   }
			   mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					 // Tapping the issue that is already current, on the year first shown, just
					 // returns to MainActivity without fetching it again. After a year change
					 // every tap fetches.
					 if((MerryApplication.getInstance().getCurrentIssuePosition()==position)&&isFirst){
						 Intent it=new Intent(ChooseMagActivity.this,MainActivity.class);
						 startActivity(it);
						 finish();
					 }else{
						 try{
							mag.changeState(position);
							MerryApplication.getInstance().setCurrentIssuePosition(position);
							//选取得到数据之后保存期刊id
							MerryApplication.getInstance().setCurrentIssueId(MerryApplication.getInstance().getIssues().get(position).getId());
							new GetSubMesIssue().execute(0);
		                 } catch(Exception e){
		                	  Toast.makeText(ChooseMagActivity.this, "获取数据失败!",2000).show();
		                 }
					 }
					
				   }
			   });
			 }else{
				// Clears the shared issue list and binds an empty adapter, so the previous year's
				// issues do not stay visible for a year with none.
				MerryApplication.getInstance().getIssues().clear();
				mag=new Magadapter(ChooseMagActivity.this, MerryApplication.getInstance().getIssues());
				mList.setAdapter(mag);
				mag.notifyDataSetChanged();
				Toast.makeText(ChooseMagActivity.this, "没有相应年份期刊!", 2000).show();
			  }
		     }
		  break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.choose_colse:
			Intent it=new Intent(this,MainActivity.class);
		    startActivity(it);
		    overridePendingTransition(R.anim.enter_anim, R.anim.up_out);
	        finish();
	        break;
		case R.id.bt_left:
			// Years run from 2011 to 2013. From 2013, two presses give 2012 and then 2011, and a
			// third press does nothing. Presses are also ignored while a request is pending.
			if((isClick)&&(currentYear>2011)){
				currentYear--;
				// Writes the year back to the shared field so that the next time this screen opens
				// it starts on this year.
				MerryApplication.currentYear=currentYear;
				year.setText(currentYear+"");
				isClick=false;
				isFirst=false;
				//重新从后台获取数据
				BusinessDataService.issueList(currentYear+"-01-01",currentYear+"-12-31",MerryApplication.getInstance().getCurrentMagType().getId());
			}
			break;
	   case R.id.bt_right:
		   // Upper bound of the same range; the year cannot pass 2013.
		   if((isClick)&&(currentYear<2013)){
			    currentYear++;
			    MerryApplication.currentYear=currentYear;
				year.setText(currentYear+"");
				isClick=false;
				isFirst=false;
				BusinessDataService.issueList(currentYear+"-01-01",currentYear+"-12-31",MerryApplication.getInstance().getCurrentMagType().getId());
		   }
		  break;
	   case R.id.btn_download:
		   Toast.makeText(this, "建设中...", 2000).show();
		  break;
	   case R.id.btn_dingyue:
		      //先检查是否登录
		      if(MerryApplication.getInstance().getUserInfo()!=null){
			     Intent ii=new Intent(this,SubActivity.class);
			     MerryApplication.getInstance().PayFrom=5;
		         startActivity(ii);
		         finish();
		      }else{
		       Toast.makeText(this, "请先登录!", 2000).show();
		       Intent itLogin=new Intent(this,LoginActivity.class);
		       MerryApplication.getInstance().loginFrom=MerryApplication.FROM_DINGYUE;
		       startActivity(itLogin);
		       finish();
		      }
		  break;
	   default:
		  break;
		}
	}

	//获取issueindex详细信息
	private class GetSubMesIssue extends AsyncTask<Integer,IssueIndexResult,IssueIndexResult>{
		ProgressDialog pd;
		@Override
		protected void onPostExecute(IssueIndexResult content) {
			super.onPostExecute(content);
			if(pd!=null)
				pd.dismiss();
			// Moves on only when the index has at least one section and at least one slide;
			// otherwise a toast explains which part is missing.
			if((content!=null)&&(content.getResource()!=null)&&(content.getResource().getSections()!=null)&&(content.getResource().getSections().size()!=0)){
			   if((content.getResource().getSlides()!=null)&&(content.getResource().getSlides().size()>0)){
			      if((content.getResource().getSections()!=null)&&(content.getResource().getSlides()!=null)&&(content.getResource().getSlides().size()>0)){
				  //先做数据处理
				      MerryApplication.getInstance().setIssueIndex(content.getResource());
                      // needGet is false for a logged-in user and true for a guest, recorded on
                      // the stored issue before MainActivity opens.
                      if(MerryApplication.getInstance().getUserInfo()!=null){
                 	     MerryApplication.getInstance().getIssueIndex().getIssue().setNeedGet(false);
                         }else{
                 	     MerryApplication.getInstance().getIssueIndex().getIssue().setNeedGet(true);
                         }
				      Intent it=new Intent(ChooseMagActivity.this,MainActivity.class);
				      startActivity(it);
				      finish();
			      }
			   }else{
				   Toast.makeText(ChooseMagActivity.this, "请检查首页slide数据是否填写!",2000).show();
			   }
			}else{
				Toast.makeText(ChooseMagActivity.this, "没有得到相应数据!",2000).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd=new ProgressDialog(ChooseMagActivity.this);
			pd.setTitle("正在获取期刊信息");
			pd.setMessage("请稍后...");
			pd.show();
		}

		@Override
		protected IssueIndexResult doInBackground(Integer... params) {
			IssueIndexResult content=null;
			HashMap<String,String> mHash=new HashMap<String,String>();
			// member_id is sent only when a user is logged in; the issue id saved by the click
			// handler is always sent.
			if(MerryApplication.getInstance().getUserInfo()!=null)
		                   mHash.put("member_id",MerryApplication.getInstance().getUserInfo().getId());
			       mHash.put("id", MerryApplication.getInstance().getCurrentIssueId());
			       Task tk=new Task(TaskType.TS_GET_ISSUEINDEX,mHash,"http://app.example/api/api/issueIndex");
			       GsonBuilder builder=new GsonBuilder();
			       Gson gson=builder.create();
					try {
						// The task's parameter map is serialised to JSON with Gson and posted to
						// the service URL.
						String result=NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()), tk.getServiceUrl());
						Log.e("result",result);
						content=JsonUtils.parseJson(result, IssueIndexResult.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
			return content;
		}
		
	 }
	@Override
	public void onBackPressed() {
		// Same exit as the close button: back to MainActivity with the same transition animation.
		Intent it=new Intent(this,MainActivity.class);
	    startActivity(it);
	    overridePendingTransition(R.anim.enter_anim, R.anim.up_out);
        finish();
	}
}
