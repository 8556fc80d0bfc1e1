/*
 * onCreate takes the issue id, and init, run by the base class once the views exist, requests the
 * products. refresh handles each server answer in turn. The TS_SUB answer fills the two lists, a
 * row click picks currentSub, and the subscribe button asks for a new order. The TS_NEW_ORDER
 * answer starts pay, whose thread hands Alipay's answer to mHandler. mHandler reports it to the
 * server, whose PAY_RETURN reply is then judged by the stored resultStatus.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.pelvotix.android.R;
import com.pelvotix.android.adapter.SubAdapter;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;
import com.pelvotix.android.serverdata.Order;
import com.pelvotix.android.serverdata.OrderResult;
import com.pelvotix.android.serverdata.Product;
import com.pelvotix.android.serverdata.Sub;
import com.pelvotix.android.serverdata.SubResult;

import java.util.ArrayList;

/**
 * Subscription: the products of an issue (single issue "danben", a period "baoyue"), the order and its
 * payment through Alipay. Only the server marks an issue paid, from the payment's answer.
 */
public class SubActivity extends CommonActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView colse;
	private ListView danben;
	private ListView baoyue;
	private Button dingyue;
	private ProgressBar pb;
	private SubAdapter danbenAdapter;
	private SubAdapter baoyueAdapter;
	private ArrayList<Sub> danbenSubs = new ArrayList<Sub>();
	private ArrayList<Sub> baoyueSubs = new ArrayList<Sub>();
	/**
	 * The issue being bought. It is set once in onCreate and used by every request here.
	 */
	private String issueId = null;
	/**
	 * Stays null until a row is clicked, and the subscribe button refuses to order while it is
	 * null.
	 */
	private Sub currentSub = null;// 选中的订阅方式
	private String currentLabel = null;
	/**
	 * Set when Alipay answers and read later, when the server's PAY_RETURN reply arrives, so the
	 * two must come in that order.
	 */
	private String resultStatus = null;

	private static final int RQF_PAY = 1;

	/**
	 * Created on the UI thread along with the activity, so handleMessage runs there even though
	 * the payment thread posts to it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RQF_PAY:// 支付宝返回
				String content = (String) msg.obj;
				// Both values are cut from the same answer. For example,
				// resultStatus={9000};memo={};result={x} gives "9000" and "x".
				resultStatus = getValue(content, "resultStatus");
				BusinessDataService.alipayReturn(resultStatus,
						getValue(content, "result"));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub);
		// The "issueid" extra wins. Without it, the id comes from the stored issue index, which
		// must then be set.
		if (getIntent().getExtras() != null) {
			issueId = getIntent().getExtras().getString("issueid");
		}
		if (issueId == null) {
			issueId = MerryApplication.getInstance().getIssueIndex().getIssue()
					.getId();
		}
		initViews();
	}

	@Override
	public void initViews() {
		colse = (ImageView) findViewById(R.id.sub_colse);
		danben = (ListView) findViewById(R.id.danben);
		baoyue = (ListView) findViewById(R.id.baoyue);
		dingyue = (Button) findViewById(R.id.bt_dingyue);
		pb = (ProgressBar) findViewById(R.id.sub_progress);
		colse.setOnClickListener(this);
		dingyue.setOnClickListener(this);
		danben.setOnItemClickListener(this);
		baoyue.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		pb.setVisibility(View.VISIBLE);
		BusinessDataService.sub(MerryApplication.getInstance().getUserInfo()
				.getId(), issueId);
	}

	@Override
	public void refresh(Object... param) {
		int typeId = (Integer) param[0];
		int flag = (Integer) param[2];
		pb.setVisibility(View.INVISIBLE);
		// On failure, param[1] is shown as the message and the task type is not looked at.
		if (flag == 404) {
			Toast.makeText(this, (String) param[1], 2000).show();
			return;
		}
		switch (typeId) {
		case TaskType.TS_SUB:// 订阅产品
			SubResult subResult = (SubResult) param[1];
			MerryApplication.getInstance().setSubs(subResult.getResource());
			if (subResult.getResource() != null) {
				for (Product product : subResult.getResource()) {
					// Labels other than these two are ignored, and if a label repeats, the last
					// product wins. Without a match, that list keeps its current contents, which
					// start out empty.
					if ("danben".equals(product.getLabel())) {
						danbenSubs = product.getSubs();
					} else if ("baoyue".equals(product.getLabel())) {
						baoyueSubs = product.getSubs();
					}
				}
			}
			danbenAdapter = new SubAdapter(this, danbenSubs);
			baoyueAdapter = new SubAdapter(this, baoyueSubs);
			danben.setAdapter(danbenAdapter);
			baoyue.setAdapter(baoyueAdapter);
			break;
		case TaskType.TS_NEW_ORDER:// 新订单
			Order order = ((OrderResult) param[1]).getResource();
			MerryApplication.getInstance().setmOrder(order);
			if (order == null) {
				Toast.makeText(this, "订单提交失败!", 2000).show();
			} else {
				pay(order);
			}
			break;
		case TaskType.PAY_RETURN:// 支付结果
			// Judged by the status Alipay gave, kept in resultStatus, not by the server's reply.
			// 9000 shows the success toast, 6001 shows the cancel toast, and anything else shows
			// failure.
			if ("9000".equals(resultStatus)) {
				Toast.makeText(this, "支付成功!", 2000).show();
				// the stored issue again, now paid, for the article's paywall check on return
				if (issueId.equals(MerryApplication.getInstance().getIssueIndex().getIssue().getId()))
					BusinessDataService.issueIndex(MerryApplication.getInstance()
							.getUserInfo().getId(), issueId);
			} else if ("6001".equals(resultStatus)) {
				Toast.makeText(this, "支付已取消!", 2000).show();
			} else {
				Toast.makeText(this, "支付失败!", 2000).show();
			}
			break;
		}
	}

	/**
	 * Alipay's pay blocks, so it runs off the UI thread; its answer comes back through mHandler.
	 */
	private void pay(Order order) {
		// Each of the four order fields is quoted, e.g.
		// out_trade_no="A1"&subject="S"&body="B"&total_fee="1".
		final String orderInfo = "out_trade_no=\"" + order.getOut_trade_no()
				+ "\"&subject=\"" + order.getSubject() + "\"&body=\""
				+ order.getBody() + "\"&total_fee=\"" + order.getTotal_fee()
				+ "\"";
		// Shown here and hidden in refresh once the server's reply to the payment result arrives.
		pb.setVisibility(View.VISIBLE);
		new Thread() {
			public void run() {
				AliPay alipay = new AliPay(SubActivity.this, mHandler);
				String result = alipay.pay(orderInfo);
				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * The value of key in Alipay's answer: resultStatus={..};memo={..};result={..}
	 */
	private String getValue(String content, String key) {
		// Takes the text between key={ and the next }. For result,
		// resultStatus={6001};result={abc} gives abc, because resultStatus={ does not contain
		// result={.
		String start = key + "={";
		int begin = content.indexOf(start) + start.length();
		return content.substring(begin, content.indexOf("}", begin));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Choosing in one list clears the other, so only one offer is marked, and currentLabel
		// names the list it came from.
		switch (parent.getId()) {
		case R.id.danben:
			danbenAdapter.changeState(position);
			baoyueAdapter.clearState();
			currentSub = danbenSubs.get(position);
			currentLabel = "danben";
			break;
		case R.id.baoyue:
			baoyueAdapter.changeState(position);
			danbenAdapter.clearState();
			currentSub = baoyueSubs.get(position);
			currentLabel = "baoyue";
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_colse:
			back();
			break;
		case R.id.bt_dingyue:// 订阅
			if (currentSub == null) {
				Toast.makeText(this, "请选择订阅方式!", 2000).show();
			} else {
				pb.setVisibility(View.VISIBLE);
				BusinessDataService.newOrder(MerryApplication.getInstance()
						.getUserInfo().getId(), issueId, currentSub.getId(),
						currentLabel);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key also goes through back(), so it follows PayFrom rather than the back stack.
		back();
	}

	/**
	 * Returns where PayFrom says: 1 the issue's articles, 2 the author's articles, 3 the article's
	 * comments, 5 the issue list; otherwise home.
	 */
	private void back() {
		Intent it;
		switch (MerryApplication.getInstance().PayFrom) {
		case 1:
			it = new Intent(this, MainContentActivity.class);
			break;
		case 2:
			// the author's articles again, for the member, as AuthorActivity opens them
			MerryApplication.getInstance().setArticles(null);
			it = new Intent(this, AuthorContentActivity.class);
			// The author id stored app-wide tells the screen which author to show.
			it.putExtra("id", MerryApplication.getInstance().getCurrentAuthorId());
			break;
		case 3:
			it = new Intent(this, ContentActivity.class);
			it.putExtra("comment", "comment");
			break;
		case 5:
			it = new Intent(this, ChooseMagActivity.class);
			break;
		default:
			it = new Intent(this, MainActivity.class);
			break;
		}
		// Reset after reading, so a later visit falls to the default unless PayFrom is set again.
		MerryApplication.getInstance().PayFrom = 0;
		startActivity(it);
		finish();
	}
}
