/*
 * Shows the article held as current in MerryApplication in a BTWebView, with a toolbar for notes,
 * favourites, sharing and back. Intent extras (type, note, comment, currentPosition) decide which
 * screen back returns to and whether onResume opens the paywall. Favourites are saved through
 * ArticleDao, and MerryApplication's favourite list is refreshed after each change.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.adapter.MyPageAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.database.dao.ArticleDao;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.note.BTWebView;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.ui.comment.CommentActivity;
import com.pelvotix.android.ui.comment.NoteListActivity;
import com.pelvotix.android.utils.WebViewCopy;
import com.pelvotix.android.weibo.ShareWeibo;

import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends CommonActivity implements
		View.OnClickListener {
	private ViewPager mPager;
	private MyPageAdapter  adapter;
	private ImageView tocomment, favor, share, back;// 渲染操作栏
	private List<View> mListViews;//缓存webview
    private BTWebView webView;
	private ProgressBar pb;
	private LayoutInflater mInflater;
	private int currentItem;
	private WebViewCopy copy;
	/**
	 * "author" sends back to AuthorContentActivity; any other non-null value sends back to
	 * MainActivity.
	 */
	private String type=null;//标示来源
	private String success=null;//标示是否分享结束
	private int position=-1;//用于笔记Activity的切换
	private String note=null;
	private String comment=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState) ;
	   setContentView(R.layout.content) ;  
	   if(getIntent().getExtras()!=null){
		    type=getIntent().getExtras().getString("type");
		    success=getIntent().getExtras().getString("success");
		    note=getIntent().getExtras().getString("note");
		    comment=getIntent().getExtras().getString("comment");
		    // Bundle.getInt gives 0 when the key is missing, so the position is 0 rather than -1
		    // whenever extras exist without currentPosition.
		    position=getIntent().getExtras().getInt("currentPosition");
		    if(success!=null){
		    	Toast.makeText(this, "分享成功！",2000).show();
		    }
	   }
	   initViews();
	}

	@Override
	public void onBackPressed() {
		//判断type为相应的值然后设置跳转activity的对象
		Intent it=null;
		// Checked in order: type first, then note, then comment, and MainActivity when none is
		// set. With both note and comment set, NoteActivity wins.
		if(type!=null){
		  if(type.equals("author")){
		     it=new Intent(this,AuthorContentActivity.class);
		  }else{ // "favor", and any other type
			 it=new Intent(this,MainActivity.class); 
		  }
		}else if(note!=null){
		     it=new Intent(this, NoteActivity.class);
		     it.putExtra("position", position);
		}else if(comment!=null){
			it=new Intent(this,CommentActivity.class);
		}else{
		  it=new Intent(this,MainActivity.class);
		}
	   startActivity(it);
	   finish();
	}

	private class myClient extends WebViewClient{
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the spinner that initViews made visible, once the page has loaded.
			pb.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initViews() {
		tocomment=(ImageView)findViewById(R.id.bt_comm);
		tocomment.setOnClickListener(this);
		pb=(ProgressBar)findViewById(R.id.content_progress);
		pb.setVisibility(View.VISIBLE);
	    webView=(BTWebView)findViewById(R.id.web);
	    // The page is loaded only when there is a current article; the progress bar stays visible
	    // otherwise.
	    if(MerryApplication.getInstance().getCurrentArticle()!=null)
	       webView.loadUrl(MerryApplication.getInstance().getCurrentArticle().getReadUrl());
	    webView.setWebViewClient(new myClient());
	    favor=(ImageView)findViewById(R.id.bt_favor);
	    favor.setOnClickListener(this);
	    share=(ImageView)findViewById(R.id.bt_share);
	    share.setOnClickListener(this);
	    back=(ImageView)findViewById(R.id.content_back);
	    back.setOnClickListener(this);
	    ArticleDao dao=new ArticleDao(this);
	    //根据文章查询每篇问题文章的收藏状态
	    try{
	       Article ac=dao.query_ArticleByCode(MerryApplication.getInstance().getCurrentArticle().getId());
	       if(ac!=null){
	          favor.setBackgroundResource(R.drawable.btn_favor_select);
	       }
	    } catch(Exception e){
           e.printStackTrace();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paywall check: tag 0 when type is "author", tag 1 otherwise when a comment extra exists.
		if(type!=null&&type.equals("author")){
			dealAuthorMes(0);
		}else if(comment!=null){
		    dealAuthorMes(1);
		}
	}
	
	//实际调用此方法有两个不同的取值情况，0表示没评论时，1表示有评论
	private void dealAuthorMes(int tag){
		  // Opens the paywall only when the banner is non-null and non-empty. The issue id always
		  // goes along, and the tag adds either the "from" or the "comment" extra.
		  if((MerryApplication.getInstance().getCurrentArticle().getPaywallBanner()!=null)&&(!MerryApplication.getInstance().getCurrentArticle().getPaywallBanner().equals(""))){
				  Intent it=new Intent(this,PayWallActivity.class);
				  if(tag==0){
			         it.putExtra("from", "content");
				  }else if(tag==1){
					 it.putExtra("comment", "comment");
				  }
				  it.putExtra("issueid",MerryApplication.getInstance().getCurrentArticle().getIssueId());
		          startActivity(it);
		    }
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	private void initContentData() {
	}
	
	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
	}
	 
	@Override
	public void onClick(View v) {
		Intent it=null;
		switch(v.getId()){
		case R.id.content_back:
			//判断type为相应的值然后设置跳转activity的对象
			if(type!=null){
				   if(type.equals("author")){
				     it=new Intent(this,AuthorContentActivity.class);
				   }else{ // "favor", and any other type
					 it=new Intent(this,MainActivity.class); 
				   }
			}else if(note!=null){
				     it=new Intent(this,NoteActivity.class);
				     it.putExtra("position", position);
			}else if(comment!=null){
			         it=new Intent(this,CommentActivity.class);
			}else{
			         it=new Intent(this,MainActivity.class);
			    }
		    startActivity(it);
		    finish();
			break;	
		case R.id.bt_comm:
		  // Passes the article id under the key "article2id" and closes this screen.
		  Intent toList=new Intent(ContentActivity.this,NoteListActivity.class);
		  toList.putExtra("article2id",MerryApplication.getInstance().getCurrentArticle().getId());
		  startActivity(toList);
		  finish();
		  break;
		case R.id.bt_favor:
			ArticleDao dao=new ArticleDao(this);
			//首先判断此文章是否已经收藏了
			Article ac=dao.query_ArticleByCode(MerryApplication.getInstance().getCurrentArticle().getId());
			 // Toggles the favourite. Saving refreshes the shared list only when the query returns
			 // a non-empty list; deleting always replaces it, even with an empty list.
			 if(ac==null){
			   //如果没有收藏保存此文章，并且提示收藏成功
			   dao.save_favor_article(MerryApplication.getInstance().getCurrentArticle());
			   ArticleDao daoa=new ArticleDao(this);
			   ArrayList<Article> all=daoa.query_all_favor_articles();
			   if(all!=null&&all.size()>0){
			      MerryApplication.getInstance().setFavor_articles(all);
			   }
			   Toast.makeText(this, "收藏成功！", 1000).show();
			   favor.setBackgroundResource(R.drawable.btn_favor_select);
		    }else{
		       //否则删除此文章，提示取消收藏
		       dao.delete_favor_article(MerryApplication.getInstance().getCurrentArticle().getId());
		       MerryApplication.getInstance().setFavor_articles(dao.query_all_favor_articles());
		       Toast.makeText(this, "取消收藏！", 1000).show();
		       favor.setBackgroundResource(R.drawable.btn_favor);
		    }
			break;
		case R.id.bt_share:
			//调转到分享页面
			it=new Intent(this,ShareWeibo.class);
		    // The share text is title, author name and intro joined by commas; for "A", "B" and
		    // "C" it is "A,B,C".
		    it.putExtra("weibo",MerryApplication.getInstance().getCurrentArticle().getTitle()+","+MerryApplication.getInstance().getCurrentArticle().getAuthorName()+","+MerryApplication.getInstance().getCurrentArticle().getIntro());
		    startActivity(it);
		    overridePendingTransition(R.anim.up_in, R.anim.exit_anim);
		    finish();
			break;
		default:
			  break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 reports a new share and 21 an article already shared; other codes show
		// nothing.
		if(resultCode==20){
			Toast.makeText(this, "分享成功!", 2000).show();
		}else if(resultCode==21){
			Toast.makeText(this, "该文章已分享!", 2000) .show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
