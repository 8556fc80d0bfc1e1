/*
 * Runs the app's network requests one at a time on a background thread and hands each result to
 * the screen that asked for it. Callers queue a Task with newTask on the static allTask list. The
 * thread started in onCreate checks the head of that list about once a second and runs it through
 * doTask while holding the list's lock. doTask picks a GET or a JSON POST by task ID, parses the
 * reply, may store parts of it in the MerryApplication singleton, and fills a Message whose what
 * is the task ID, whose arg1 is 200 or 404, and whose obj is the parsed result or an error text.
 * The Handler then routes that message, on the thread that created the service, to a screen found
 * by class name in the static allActivity list, or shows a Toast.
 */
package com.pelvotix.android.logic;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.serverdata.AppVersionResult;
import com.pelvotix.android.serverdata.AuthorArticlesResult;
import com.pelvotix.android.serverdata.AuthorListResult;
import com.pelvotix.android.serverdata.CommentResult;
import com.pelvotix.android.serverdata.IssueIndexListResult;
import com.pelvotix.android.serverdata.IssueIndexResult;
import com.pelvotix.android.serverdata.IssueListResult;
import com.pelvotix.android.serverdata.IssueResult;
import com.pelvotix.android.serverdata.MagTypeResult;
import com.pelvotix.android.serverdata.NoteHotResult;
import com.pelvotix.android.serverdata.NotesResult;
import com.pelvotix.android.serverdata.OrderResult;
import com.pelvotix.android.serverdata.SubResult;
import com.pelvotix.android.userdata.Result;
import com.pelvotix.android.userdata.UserInfoResult;
import com.pelvotix.android.utils.JsonUtils;
import com.pelvotix.android.utils.NetUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class MainService extends Service implements Runnable {
	/**
	 * Pending work shared by every caller and the worker thread. It is guarded by locking on the
	 * list itself. It is read front to back, and a task leaves it only once doTask has finished
	 * with it.
	 */
	public static ArrayList<Task> allTask = new ArrayList<Task>();
	//所有画面
	public static ArrayList<CommonActivity> allActivity = new ArrayList<CommonActivity>();
	public static Activity mMain = null;
	public static boolean runState = false;
	private Context mContext;
	/**
	 * Loop flag for the worker thread: set before the thread starts in onCreate and cleared in
	 * onDestroy.
	 */
	private boolean isrun = false;
	/**
	 * Returns the first registered screen whose fully qualified class name contains name anywhere,
	 * or null. Matching is by substring, so a short name can match a longer class name that ends
	 * with it. Only screens present in allActivity can receive results, so a screen that is not in
	 * the list at delivery time gets nothing.
	 */
	public static CommonActivity getActivityByName(String name)
	{
		CommonActivity activity = null;
		Iterator<CommonActivity> iterator = allActivity.iterator();  
		while(iterator.hasNext())
		{  
			activity = iterator.next();
			if(activity.getClass().getName().indexOf(name)>=0)
			{
				return activity;
			}
		}
		return null;
	}
	/**
	 * Starts exactly one worker thread per service creation. That thread runs run until onDestroy
	 * clears isrun. The service's own thread goes on to handle lifecycle calls and the Handler.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		
		isrun = true;
		Thread tr = new Thread(this);
		tr.start();
		
	
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	/**
	 * Clearing isrun does not interrupt the worker. A task already inside doTask still completes
	 * and posts its message, and the loop exits after its current sleep.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		isrun = false;
	

	}

	/**
	 * Binding is not offered. Other code reaches the queue and the screen registry through the
	 * static members instead.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * Appends under the same lock the worker holds while running a task. A caller therefore waits
	 * here until any request in progress has finished.
	 */
	public static void newTask(Task tk)
	{
		
		synchronized (allTask) {
			allTask.add(tk);
		}
	}
	/**
	 * Worker loop. Each pass runs at most one task, then sleeps.
	 */
	@Override
	public void run() {
		Task ts;
		while(isrun)
		{
			// The lock is held across the whole of doTask, including its network call. Its removal
			// of the finished task therefore cannot race with newTask adding one.
			synchronized (allTask) {
				if(allTask.size()>0)
				{
					// Takes the head without removing it, so tasks run in the order they were
					// added. doTask does the removal at its end.
					ts = allTask.get(0);
					// Each case in doTask catches its own exceptions. Anything that still escapes
					// is silently dropped here, and the loop goes on.
					try {
						doTask(ts);
					} catch (Exception e) {
					}
				}	
			}
			// Sleeps after every pass, even one that ran a task. For example, three queued tasks
			// take at least three passes, about three seconds plus their request times.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Runs one task synchronously on the worker thread. The task ID picks the request style and
	 * the result type. A GET uses only the URL; a POST sends the task's parameters serialized by
	 * Gson as the body. The outcome is packed into a Message for hand: arg1 200 means success and
	 * 404 means failure. obj carries the parsed object, or an error text, or nothing.
	 */
	public void doTask(Task tk)
	{
		// An obtained Message starts with arg1 0 and obj null. Cases that set neither leave those
		// values, and the receiving screen sees them.
		Message message = hand.obtainMessage();
		message.what = tk.getTaskID();
		String result;
		switch (tk.getTaskID())
		{
		case TaskType.TS_GET_MAGLIST:
			try {
				// TS_GET_MAGLIST, TS_GET_AUTHORLIST and TS_GET_APPVERSION are the only GET
				// requests. They ignore the task parameters.
				result = NetUtils.sendGet(tk.getServiceUrl());
				Log.e("result", result);
				MagTypeResult content = JsonUtils.parseJson(result,
						MagTypeResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}
			break;
		case TaskType.TS_GET_ISSUELIST:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				// Any failure in the request or the parse lands in the catch below as 404, with
				// the exception's message as obj.
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				IssueListResult content = JsonUtils.parseJson(result,IssueListResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}		
			break;
		case TaskType.TS_GET_ISSUEINDEX:
		{
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				IssueIndexResult content = JsonUtils.parseJson(result,IssueIndexResult.class);
				// The resource is stored in the application singleton before the message is
				// posted. The receiving screen can therefore read it from there as well as from
				// obj.
				MerryApplication.getInstance().setIssueIndex(content.getResource());
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
		}		
			break;
		case TaskType.TS_GET_AUTHORLIST:
			try {
				result = NetUtils.sendGet(tk.getServiceUrl());
				Log.e("result", result);
				AuthorListResult content = JsonUtils.parseJson(result,AuthorListResult.class);
				// The author list is cached in the application singleton as a side effect, before
				// delivery to the author screen.
				MerryApplication.getInstance().setAuthors(content.getResource());	
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}			
			break;
		case TaskType.TS_GET_AUTHORARTICLES:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				AuthorArticlesResult content = JsonUtils.parseJson(result,AuthorArticlesResult.class);
				// The author's articles are likewise cached in the singleton before the result is
				// posted.
				MerryApplication.getInstance().setArticles(content.getResource());
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}		
			break;
		case TaskType.TS_GET_APPVERSION:
			try {
				result = NetUtils.sendGet(tk.getServiceUrl());
				Log.e("result", result);
				AppVersionResult content = JsonUtils.parseJson(result,
						AppVersionResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}
			break;
		case TaskType.TS_GET_ISSUEINFO:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				IssueResult content = JsonUtils.parseJson(result,IssueResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}						
			break;
		case TaskType.TS_SEND_FEEDBACK:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				// Feedback counts as sent whenever the POST returns without throwing. The response
				// text is not examined, and obj stays null.
				message.arg1 = 200;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}
			break;
		case TaskType.TS_GET_MAGLIST_INDEX:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				IssueIndexListResult content = JsonUtils.parseJson(result,IssueIndexListResult.class);
				// The whole list is stored first. The latest issue of its first element then
				// becomes the current issue index. If the list is empty, get(0) throws after the
				// list has already been stored, and the task reports 404 with the exception's
				// message.
				MerryApplication.getInstance().setNewIssueIndexs(content.getResource());
				MerryApplication.getInstance().setIssueIndex(content.getResource().get(0).getLatestIssue());
				// A user counts as logged in only if user info exists and its id is neither null
				// nor empty. In that case the current issue is marked as not needing a fetch.
				if(MerryApplication.getInstance().getUserInfo()!=null&&!(MerryApplication.getInstance().getUserInfo().getId()==null||MerryApplication.getInstance().getUserInfo().getId().equals(""))){
					MerryApplication.getInstance().getIssueIndex().getIssue().setNeedGet(false);
				}
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_USER_SINUP:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				UserInfoResult content = JsonUtils.parseJson(result,UserInfoResult.class);
				// On success obj is the user resource, not the whole result. On failure it is the
				// server's error description. A missing status throws and is reported through the
				// catch as 404.
				if(content.getStatus().equals("success"))
				{
					message.arg1 = 200;
					message.obj = content.getResource();
				}else{
					message.arg1 = 404;
					message.obj = content.getError().getErrorDescription();
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_USER_LOGIN:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				UserInfoResult content = JsonUtils.parseJson(result,UserInfoResult.class);
				// Same handling as sign-up. The login screen gets the user resource as obj only
				// when arg1 is 200, and otherwise gets a text.
				if(content.getStatus().equals("success"))
				{
					message.arg1 = 200;
					message.obj = content.getResource();
				}else{
					message.arg1 = 404;
					message.obj = content.getError().getErrorDescription();
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_USER_UPDATE:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// Only the raw response text is checked, without parsing. obj stays null unless
				// the request throws.
				if(result.contains("success"))
				{
					message.arg1 = 200;
				}else{
					message.arg1 = 404;
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;	
		case TaskType.TS_USER_PWD:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				// The result is parsed before it is logged. A null parse goes to the last branch
				// and reports the fixed server-error text. "success" reports 200 with the literal
				// text "success" as obj. "error" reports 404 with the server's description.
				Result content = JsonUtils.parseJson(result,Result.class);
				Log.e("result", result);
				if(content!=null&&content.getStatus().equals("success"))
				{
					message.arg1 = 200;
					message.obj = "success";
				}else if(content!=null&&!content.equals(""))
				{
					if(content!=null&&content.getStatus().equals("error"))
					{
						message.arg1 = 404;
						message.obj = content.getError().getErrorDescription();
					}
				}else{
						message.arg1 = 404;
						message.obj = "服务器错误!";
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_NOTE_REMOVE:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				// Unlike its neighbours, this case does not log the response.
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				// Same rule as TS_USER_UPDATE: any response text containing "success" is
				// treated as success.
				if(result.contains("success"))
				{
					message.arg1 = 200;
				}else{
					message.arg1 = 404;
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_NOTE_ADD:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// Saving a note is reported as success whenever any response comes back. The body
				// is not parsed.
				message.arg1 = 200;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_NOTE_HOT:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// Parses into NoteHotResult, the same type TS_NOTE_ARTICLE uses. Both results are
				// delivered to the same note list screen.
				NoteHotResult content = JsonUtils.parseJson(result,NoteHotResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_NOTE_LIST:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// Identical to TS_NOTE_LIST2 except for the screen the handler delivers to.
				NotesResult content = JsonUtils.parseJson(result,NotesResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_NOTE_COMMENT:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				Result content = JsonUtils.parseJson(result,Result.class);
				// Only an explicit "error" status counts as failure, so a null parse still reports
				// 200 with a null obj. On failure obj is the error text, otherwise the whole result.
				if(content!=null&&content.getStatus().equals("error"))
				{
					message.arg1 = 404;
					message.obj = content.getError().getErrorDescription();
				}else{
				message.arg1 = 200;
				message.obj = content;
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_NOTE_VIEW:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				CommentResult content = JsonUtils.parseJson(result,CommentResult.class);
				// Same status rule as TS_NOTE_COMMENT, but the reply is parsed into CommentResult.
				// Both IDs go to the comment screen.
				if(content!=null&&content.getStatus().equals("error"))
				{
					message.arg1 = 404;
					message.obj = content.getError().getErrorDescription();
				}else{
				message.arg1 = 200;
				message.obj = content;
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_SUB:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// No status check. The result counts as 200 whenever the POST and the parse
				// complete, and the screen must inspect the content itself.
				SubResult content = JsonUtils.parseJson(result,SubResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}
			break;
		case TaskType.TS_NEW_ORDER:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// Same as TS_SUB: the order result is passed on as parsed, and 404 comes only from
				// an exception.
				OrderResult content = JsonUtils.parseJson(result,OrderResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}
			break;
		case TaskType.TS_NOTE_LIST2:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				NotesResult content = JsonUtils.parseJson(result,NotesResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}		
			break;
		case TaskType.TS_GET_ISSUEINDEX2:
			{
				try {
					GsonBuilder builder = new GsonBuilder();
					Gson gson = builder.create();
					// Same request and storage as TS_GET_ISSUEINDEX. The result is routed to a
					// different screen by the handler.
					result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
					Log.e("result", result);
					IssueIndexResult content = JsonUtils.parseJson(result,IssueIndexResult.class);
					MerryApplication.getInstance().setIssueIndex(content.getResource());
					// Unlike TS_GET_ISSUEINDEX, this always marks the stored issue as not needing a
					// fetch, whatever the user state.
					MerryApplication.getInstance().getIssueIndex().getIssue().setNeedGet(false);
					message.arg1 = 200;
					message.obj = content;
				} catch (Exception e) {
					message.arg1 = 404;
					message.obj = e.getMessage();
					e.printStackTrace();
				}	
			}		
				break;
		case TaskType.PAY_RETURN:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				// The response is discarded. Only whether the POST throws decides the 200 or 404
				// outcome.
				NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				message.arg1 = 200;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}
			break;
		case TaskType.TS_NOTE_ARTICLE:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// Same parse as TS_NOTE_HOT. The note list screen tells the two apart by the task
				// ID it receives.
				NoteHotResult content = JsonUtils.parseJson(result,NoteHotResult.class);
				message.arg1 = 200;
				message.obj = content;
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_USER_RESETPWD:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				Log.e("result", result);
				// Same three outcomes as TS_USER_PWD: "success", "error" with its description, or a
				// fixed server-error text for a null parse. Any other status leaves arg1 at 0.
				Result content = JsonUtils.parseJson(result,Result.class);
				if(content!=null&&content.getStatus().equals("success"))
				{
					message.arg1 = 200;
					message.obj = "success";
				}else if(content!=null&&!content.equals(""))
				{
					if(content!=null&&content.getStatus().equals("error"))
					{
						message.arg1 = 404;
						message.obj = content.getError().getErrorDescription();
					}
				}else{
						message.arg1 = 404;
						message.obj = "服务器错误!";
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		case TaskType.TS_USER_PHONE:
			try {
				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				result = NetUtils.getStringByPost(gson.toJson(tk.getTaskParamer()),tk.getServiceUrl());
				// Same three outcomes as TS_USER_PWD. As there, the result is parsed before it is
				// logged.
				Result content = JsonUtils.parseJson(result,Result.class);
				Log.e("result", result);
				if(content!=null&&content.getStatus().equals("success"))
				{
					message.arg1 = 200;
					message.obj = "success";
				}else if(content!=null&&!content.equals(""))
				{
					if(content!=null&&content.getStatus().equals("error"))
					{
						message.arg1 = 404;
						message.obj = content.getError().getErrorDescription();
					}
				}else{
						message.arg1 = 404;
						message.obj = "服务器错误!";
				}
			} catch (Exception e) {
				message.arg1 = 404;
				message.obj = e.getMessage();
				e.printStackTrace();
			}	
			break;
		// An unknown ID still reaches the removal below. It is posted with arg1 0 and obj null,
		// and the handler ignores it.
		default:
			break;
		}
		// The task is removed here, before posting, while the worker still holds the list lock.
		// Without this the same head task would run again on every pass.
		allTask.remove(tk);
		// Posting moves delivery from the worker thread to the thread that created the service.
		// Screen updates and Toasts are then made there.
		hand.sendMessage(message);
	}
	// Delivers each finished task's result to the screen waiting for it
	Handler hand = new Handler(){
		// Runs on the looper of the thread that constructed the service, since the no-argument
		// Handler binds to the current thread's looper. This is why it can call refresh and show
		// Toasts.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A result whose screen is not currently registered is dropped. Several IDs share a
			// screen: TS_GET_MAGLIST, TS_GET_ISSUEINDEX, TS_GET_ISSUEINFO and TS_GET_MAGLIST_INDEX all go to
			// StartActivity, and TS_SUB, TS_NEW_ORDER and PAY_RETURN to SubActivity.
			// refresh must therefore tell them apart by its first argument.
			switch(msg.what)
			{
			// The start screen receives four different IDs, and each arrives as a separate refresh
			// call.
			case TaskType.TS_GET_MAGLIST:
				if(getActivityByName("StartActivity")!=null)
				{
					getActivityByName("StartActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_GET_ISSUELIST:
				if(getActivityByName("ChooseMagActivity")!=null)
				{
					getActivityByName("ChooseMagActivity").refresh(msg.what, msg.obj,msg.arg1);
				}				
				break;
			// TS_GET_ISSUEINDEX goes to the start screen. The similar TS_GET_ISSUEINDEX2 goes to
			// the main content screen further down.
			case TaskType.TS_GET_ISSUEINDEX:
				if(getActivityByName("StartActivity")!=null)
				{
					getActivityByName("StartActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_GET_AUTHORLIST:
				if(getActivityByName("AuthorActivity")!=null)
				{
					getActivityByName("AuthorActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_GET_AUTHORARTICLES:
				if(getActivityByName("AuthorContentActivity")!=null)
				{
					getActivityByName("AuthorContentActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			// The version result reaches the settings screen only while that screen is registered.
			case TaskType.TS_GET_APPVERSION:
				if(getActivityByName("SettingActivity")!=null)
				{
					getActivityByName("SettingActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_GET_ISSUEINFO:
				if(getActivityByName("StartActivity")!=null)
				{
					getActivityByName("StartActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_SEND_FEEDBACK:
				// TS_SEND_FEEDBACK, TS_USER_UPDATE, TS_NOTE_REMOVE and TS_NOTE_ADD have no screen and
				// only show a Toast chosen by arg1.
				if(msg.arg1 == 404)
				{
					Toast.makeText(MainService.this, "反馈信息失败！", 2000).show();
				}else{
					Toast.makeText(MainService.this, "反馈信息成功！", 2000).show();
				}
				break;
			case TaskType.TS_GET_MAGLIST_INDEX:
				if(getActivityByName("StartActivity")!=null)
				{
					getActivityByName("StartActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			// The registration screen gets the user resource, or an error text, depending on arg1.
			case TaskType.TS_USER_SINUP:
				if(getActivityByName("RegisterActivity")!=null)
				{
					getActivityByName("RegisterActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_USER_LOGIN:				
				if(getActivityByName("LoginActivity")!=null)
				{
					getActivityByName("LoginActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_USER_UPDATE:
				// Any arg1 other than 404 shows the success text. This case always sets arg1,
				// though, so only 200 or 404 reach here.
				if(msg.arg1 == 404)
				{
					Toast.makeText(MainService.this, "授权失败！", 2000).show();
				}else{
					Toast.makeText(MainService.this, "授权成功！", 2000).show();
				}
				break;
			// Besides 200 and 404, this screen can receive arg1 0 with a null obj when the server
			// status was neither success nor error.
			case TaskType.TS_USER_PWD:
				if(getActivityByName("UpdatePwdActivity")!=null)
				{
					getActivityByName("UpdatePwdActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_NOTE_REMOVE:
				if(msg.arg1 == 404)
				{
					Toast.makeText(MainService.this, "删除失败！", 2000).show();
				}else{
					Toast.makeText(MainService.this, "删除成功！", 2000).show();
				}
				break;
			case TaskType.TS_NOTE_ADD:
				if(msg.arg1 == 404)
				{
					Toast.makeText(MainService.this, "收藏笔记失败！", 2000).show();
				}else{
					Toast.makeText(MainService.this, "收藏笔记成功！", 2000).show();
				}
				break;
			// TS_NOTE_HOT and TS_NOTE_ARTICLE both go to the note list screen with a
			// NoteHotResult.
			case TaskType.TS_NOTE_HOT:
				if(getActivityByName("NoteListActivity")!=null)
				{
					getActivityByName("NoteListActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_NOTE_LIST:
				if(getActivityByName("NoteActivity")!=null)
				{
					getActivityByName("NoteActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			// TS_NOTE_COMMENT and TS_NOTE_VIEW both go to the comment screen, carrying a Result or
			// a CommentResult respectively.
			case TaskType.TS_NOTE_COMMENT:
				if(getActivityByName("CommentActivity")!=null)
				{
					getActivityByName("CommentActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_NOTE_VIEW:
				if(getActivityByName("CommentActivity")!=null)
				{
					getActivityByName("CommentActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			// SubActivity receives a SubResult here, an OrderResult for TS_NEW_ORDER, and a null
			// obj for PAY_RETURN.
			case TaskType.TS_SUB:
				if(getActivityByName("SubActivity")!=null)
				{
					getActivityByName("SubActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_NEW_ORDER:
				if(getActivityByName("SubActivity")!=null)
				{
					getActivityByName("SubActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			// Uses the same NotesResult as TS_NOTE_LIST, but delivers it to a different screen.
			case TaskType.TS_NOTE_LIST2:
				if(getActivityByName("Note2Activity")!=null)
				{
					getActivityByName("Note2Activity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_GET_ISSUEINDEX2:
				if(getActivityByName("MainContentActivity")!=null)
				{
					getActivityByName("MainContentActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.PAY_RETURN:
				if(getActivityByName("SubActivity")!=null)
				{
					getActivityByName("SubActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_NOTE_ARTICLE:
				if(getActivityByName("NoteListActivity")!=null)
				{
					getActivityByName("NoteListActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			// Receives the same three outcomes as the password-change screen: "success", an error
			// description, or the fixed server-error text.
			case TaskType.TS_USER_RESETPWD:
				if(getActivityByName("ForgerPwdActivity")!=null)
				{
					getActivityByName("ForgerPwdActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			case TaskType.TS_USER_PHONE:
				if(getActivityByName("BandPhoneActivity")!=null)
				{
					getActivityByName("BandPhoneActivity").refresh(msg.what, msg.obj,msg.arg1);
				}
				break;
			// Unknown IDs, including those left untouched by doTask's default case, are dropped
			// here.
			default:
				break;
			}
		};
	};
}
