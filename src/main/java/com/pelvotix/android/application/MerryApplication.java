/*
 * Holds the app's shared in-memory state in one Application object, which onCreate publishes
 * through getInstance. Screens pass each other the current magazine, issue, article, notes, order
 * and login list by calling its setters and getters. Getters return the stored references
 * themselves, so a list a caller holds is the same object that later calls change. setIssueIndex
 * turns a loaded issue index into the flat row list and article list that getItems and
 * getContent_articles return. addNotification and cancelNotification post and remove one
 * notification under a fixed id.
 */
package com.pelvotix.android.application;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.pelvotix.android.R;
import com.pelvotix.android.entity.ContentItem;
import com.pelvotix.android.entity.LabelItem;
import com.pelvotix.android.entity.ListItems;
import com.pelvotix.android.entity.LoginData;
import com.pelvotix.android.serverdata.Article;
import com.pelvotix.android.serverdata.Author;
import com.pelvotix.android.serverdata.AuthorArticles;
import com.pelvotix.android.serverdata.Issue;
import com.pelvotix.android.serverdata.IssueIndex;
import com.pelvotix.android.serverdata.MagType;
import com.pelvotix.android.serverdata.NewIssueIndex;
import com.pelvotix.android.serverdata.Note;
import com.pelvotix.android.serverdata.Notes;
import com.pelvotix.android.serverdata.Order;
import com.pelvotix.android.serverdata.Product;
import com.pelvotix.android.serverdata.Section;
import com.pelvotix.android.userdata.UserInfo;
import com.pelvotix.android.widget.ImageCache;

import java.util.ArrayList;

/**
 * 单例模式，在onCreate()中初始化
 * 
 */
public class MerryApplication extends Application {
	/**
	 * Several of these codes share values: DEFAULT and MAG are both 0, and CHOOSE_MAG and
	 * FROM_CONTENT are both 5. A bare int therefore only identifies a constant within the group
	 * its reader expects.
	 */
	public static final int DEFAULT = 0;
	public static final int MAG = 0;
	public static final int CONTENT = 1;
	public static final int OCONTENT = 2;
	public static final int COMMENT = 3;
	public static final int ARTICLE = 4;
	public static final int CHOOSE_MAG = 5;
	public static final int FROM_CONTENT=5;
	public static final int FROM_COMMENT=6;
	
	public static final int FROM_PAYWALL_MAIN=100;
	public static final int FROM_PAYWALL_CONTENT=101;
	public static final int FROM_PAYWALL_COMMENT=102;
	
	public static final int FROM_MAIN=4;
	public static final int FROM_SUBISSUES=3;
	public static final int FROM_DINGYUE=2;
	public static final int FROM_NOTE=1;
	/**
	 * These record which screen started the payment or login flow, and both start at 0.
	 */
	public int PayFrom = 0;
	public int loginFrom=0;
	public static int currentYear = 2013;
	public static String TAG = "pelvotix";
	public static int screen_height;
	public static int screen_width;
	public  boolean isScroll = false;
	private BitmapDrawable dishline=null;
	/**
	 * Stays -1 until setCurrentIssuePosition is called.
	 */
	private int currentIssuePosition=-1;

	private String shareType = null;
	private Order mOrder=null;
	
	public ArrayList<Issue> getHistoryIssues() {
		return historyIssues;
	}
	public void setHistoryIssues(ArrayList<Issue> historyIssues) {
		this.historyIssues = historyIssues;
	}
	
	public Note getNoteDetail() {
		return noteDetail;
	}
	public void setNoteDetail(Note noteDetail) {
		this.noteDetail = noteDetail;
	}
	public Note getCurrentHotNote() {
		return currentHotNote;
	}
	public void setCurrentHotNote(Note currentHotNote) {
		this.currentHotNote = currentHotNote;
	}
	public ArrayList<Note> getHotNotes() {
		return hotNotes;
	}
	public void setHotNotes(ArrayList<Note> hotNotes) {
		this.hotNotes = hotNotes;
	}
	private ArrayList<Issue> historyIssues=new ArrayList<Issue>();
	private Note noteDetail=null;
	private Note currentHotNote=null;
	private ArrayList<Note> hotNotes=null;
	private String currentAuthorId=null;
	private int currentAuthorArticlePos=0;

	public  int getCurrentAuthorArticlePos() {
		return currentAuthorArticlePos;
	}
	public  void setCurrentAuthorArticlePos(int currentAuthorArticlePos) {
		this.currentAuthorArticlePos = currentAuthorArticlePos;
	}
	public String getCurrentAuthorId() {
		return currentAuthorId;
	}
	public void setCurrentAuthorId(String currentAuthorId) {
		this.currentAuthorId = currentAuthorId;
	}
	public Order getmOrder() {
		return mOrder;
	}
	public void setmOrder(Order mOrder) {
		this.mOrder = mOrder;
	}
	private ArrayList<Issue> subIssueList=null;
	public ArrayList<Issue> getSubIssueList() {
		return subIssueList;
	}
	public void setSubIssueList(ArrayList<Issue> subIssueList) {
		this.subIssueList = subIssueList;
	}
	public String getShareType() {
		return shareType;
	}
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
	/**
	 * Replaces the entry at index type with a fresh LoginData and returns the shared list.
	 * getLogins must have filled the list first, because set on an index the list lacks throws
	 * IndexOutOfBoundsException, so type has to lie between 0 and 4.
	 */
	public ArrayList<LoginData> refreshData(int type, boolean isOk) {
		logins.set(type, new LoginData(isOk, type, getApplicationContext()));
		return logins;
	}
	 // 登陆方式
	private ArrayList<LoginData> logins=new ArrayList<LoginData>();
	
	/**
	 * Clears and rebuilds the shared list in place, so entry i always has type i. loggedIn goes to
	 * type 0, sinaBound to type 1, and qqBound to types 2, 3 and 4.
	 */
	public ArrayList<LoginData> getLogins(boolean loggedIn,boolean sinaBound,boolean qqBound) {
		// Clearing first keeps the list at exactly five entries however often this is called.
		logins.clear();
		LoginData login = new LoginData(
				loggedIn, 0, getApplicationContext());
		LoginData sina = new LoginData(sinaBound, 1,
				getApplicationContext());
		LoginData qq = new LoginData(qqBound, 2,
				getApplicationContext());	
		LoginData phone = new LoginData(qqBound, 3,
				getApplicationContext());	
		LoginData password= new LoginData(qqBound, 4,
				getApplicationContext());			
		
		logins.add(login);
		logins.add(sina);
		logins.add(qq);
		logins.add(phone);
		logins.add(password);
		return logins;
	}
	
	
	private ArrayList<Product> subs = null;

	public ArrayList<Product> getSubs() {
		return subs;
	}
	public void setSubs(ArrayList<Product> subs) {
		this.subs = subs;
	}
	private Notes myNotes = null;

	public Notes getMyNotes() {
		return myNotes;
	}
	public void setMyNotes(Notes myNotes) {
		this.myNotes = myNotes;
	}
	private ArrayList<Article> content_articles = new ArrayList<Article>();

	public ArrayList<Article> getContent_articles() {
		return content_articles;
	}
	public void setContent_articles(ArrayList<Article> content_articles) {
		this.content_articles = content_articles;
	}
	private UserInfo userInfo=null;

	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public BitmapDrawable getDishline() {
		return dishline;
	}
	public void setDishline(BitmapDrawable dishline) {
		this.dishline = dishline;
	}
	
	public int getCurrentIssuePosition() {
		return currentIssuePosition;
	}
	public void setCurrentIssuePosition(int currentIssuePosition) {
		this.currentIssuePosition = currentIssuePosition;
	}
	public ArrayList<NewIssueIndex> getNewIssueIndexs() {
		return newIssueIndexs;
	}
	public void setNewIssueIndexs(ArrayList<NewIssueIndex> newIssueIndexs) {
		this.newIssueIndexs = newIssueIndexs;
	}
	private ArrayList<NewIssueIndex> newIssueIndexs = null;
	
	private String currentIssueId = null;
	public String getCurrentIssueId() {
		return currentIssueId;
	}
	public void setCurrentIssueId(String currentIssueId) {
		this.currentIssueId = currentIssueId;
	}
	private MagType currentMagType=null;
	public MagType getCurrentMagType() {
		return currentMagType;
	}
	public void setCurrentMagType(MagType currentMagType) {
		this.currentMagType = currentMagType;
	}
	private ArrayList<Issue> issues=null;
	public ArrayList<Issue> getIssues() {
		return issues;
	}
	public void setIssues(ArrayList<Issue> issues) {
		this.issues = issues;
	}
	private ArrayList<Article> favor_articles = null;

	public ArrayList<Article> getFavor_articles() {
		return favor_articles;
	}
	public void setFavor_articles(ArrayList<Article> favor_articles) {
		this.favor_articles = favor_articles;
	}
	private AuthorArticles articles = null;

	public AuthorArticles getArticles() {
		return articles;
	}
	public void setArticles(AuthorArticles articles) {
		this.articles = articles;
	}
	private ArrayList<Author> authors = null;
	
	public ArrayList<Author> getAuthors() {
		return authors;
	}
	public void setAuthors(ArrayList<Author> authors) {
		this.authors = authors;
	}
	/**
	 * Assigned in onCreate, so getInstance returns null until the framework has created the
	 * application.
	 */
	private static MerryApplication instance;

	public static MerryApplication  getInstance() {
		return instance;
	}

	private IssueIndex issueIndex;

	public IssueIndex getIssueIndex() {
		return issueIndex;
	}
	private Article currentArticle = null;
	public Article getCurrentArticle() {
		return currentArticle;
	}

	public void setCurrentArticle(Article currentArticle) {
		this.currentArticle = currentArticle;
	}

	/**
	 * Rebuilds both derived lists from the index. Each section with a non-null article list adds
	 * one LabelItem to items, then one ContentItem per article, and adds the same articles in
	 * order to content_articles. For example, section 0 with articles a1 and a2 and section 1 with
	 * b1 give items Label0, a1, a2, Label1, b1 and content_articles a1, a2, b1.
	 */
	public void setIssueIndex(IssueIndex issueIndex) {
		try {
			this.issueIndex = issueIndex;
			// Both lists are cleared in place, so lists earlier returned by getItems or
			// getContent_articles change too.
			if (items != null && items.size() > 0)
				items.clear();
			if (content_articles != null && content_articles.size() > 0)
				content_articles.clear();
			// A null issueIndex or a null section list throws here; the catch then leaves the
			// field set and both lists empty.
			for (int i = 0; i < issueIndex.getSections().size(); i++) {
				if (issueIndex.getSections().get(i).getArticles() != null
						&& !issueIndex.getSections().get(i).getArticles()
								.equals("")) {
					// The colour is picked by the section's position i in the index, skipped
					// sections included, so section i gets section_colors[i]. Past the 30th entry
					// the lookup throws, and the catch stops the rebuild with only the earlier
					// sections added.
					items.add(new LabelItem(issueIndex.getSections().get(i),section_colors[i]));
					for (int j = 0; j < issueIndex.getSections().get(i)
							.getArticles().size(); j++) {
						items.add(new ContentItem(issueIndex.getSections()
								.get(i).getArticles().get(j)));
						content_articles.add(issueIndex.getSections().get(i)
								.getArticles().get(j));
					}
				}
			}
			setItems(items);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Flat list of label rows interleaved with content rows, built by setIssueIndex.
	 */
	private ArrayList<ListItems> items = new ArrayList<ListItems>();
	public ArrayList<ListItems> getItems() {
		return items;
	}
	public void setItems(ArrayList<ListItems> items) {
		this.items = items;
	}
	private ArrayList<MagType> magList=null;
	
	public ArrayList<MagType> getMagList() {
		return magList;
	}
	public void setMagList(ArrayList<MagType> magList) {
		this.magList = magList;
	}
	private ImageCache mImageCache;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The cache is created before instance is published, so code reaching the application
		// through getInstance finds it set.
		mImageCache=new ImageCache();
		instance = this;
		
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}
	
	private  NotificationManager mManager=null;
	
	/**
	 * Builds a vibrating notification with the launcher icon whose tap opens an activity of class
	 * cls. It is posted under id 1, so each call replaces the previous one. The PendingIntent uses
	 * request code 0 and FLAG_ONE_SHOT, so it can be sent only once.
	 */
	public void addNotification(String ticker,String title,String content,Class<?> cls){
		// Kept in a field so cancelNotification can reach the same manager.
		mManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification=new Notification();
		notification.icon=R.drawable.ic_launcher;
		notification.tickerText=ticker;
		notification.defaults=Notification.DEFAULT_VIBRATE;
		Intent intent=new Intent(this,cls);
		PendingIntent pi=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);
		notification.setLatestEventInfo(this, title, content, pi);
		mManager.notify(1, notification);
	}
	
	/**
	 * Removes notification id 1 only if addNotification has run since the last cancel, because
	 * addNotification sets the manager reference and this method clears it.
	 */
	public void cancelNotification(){
		if(mManager!=null)
		    mManager.cancel(1);
		mManager=null;
	}
	
	/**
	 * Ten colours repeated three times give 30 entries, so sections i and i + 10 share a colour.
	 */
	private int[] section_colors = {R.color.section_1, R.color.section_2, R.color.section_3, 
			R.color.section_4, R.color.section_5,
			R.color.section_6,R.color.section_7, R.color.section_8, 
			R.color.section_9, R.color.section_10,
			
			R.color.section_1, R.color.section_2, R.color.section_3, 
			R.color.section_4, R.color.section_5,
			R.color.section_6,R.color.section_7, R.color.section_8, 
			R.color.section_9, R.color.section_10,
			
			R.color.section_1, R.color.section_2, R.color.section_3, 
			R.color.section_4, R.color.section_5,
			R.color.section_6,R.color.section_7, R.color.section_8, 
			R.color.section_9, R.color.section_10
			};


}
