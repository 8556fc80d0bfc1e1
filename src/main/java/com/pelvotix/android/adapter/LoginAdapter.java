/*
 * Drives a settings list of account actions: each LoginData row is bound to a setting_item layout
 * and given click listeners that carry that row's LoginData. On a tap, itemEvent picks an action
 * from the item's own position value and its login-or-bound flag: start an activity and finish the
 * host Activity, open a confirmation dialog that clears stored credentials, or run Weibo
 * authorization. Shared state lives in the MerryApplication singleton and in AccessTokenKeeper
 * storage, and after a change the code calls refreshData on the application and then
 * notifyDataSetChanged so the rows are redrawn.
 */
package com.pelvotix.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.application.MerryApplication;
import com.pelvotix.android.entity.LoginData;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.ui.BandPhoneActivity;
import com.pelvotix.android.ui.LoginActivity;
import com.pelvotix.android.ui.RegisterActivity;
import com.pelvotix.android.ui.UpdatePwdActivity;
import com.pelvotix.android.weibo.AccessTokenKeeper;
import com.pelvotix.android.weibo.TencentWBUtils;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAdapter extends BaseAdapter {
	private ArrayList<LoginData> data;
	private Activity mContext;
	/**
	 * Created only when no valid stored token exists and authorization has to run.
	 */
	private Weibo mWeibo;
	/**
	 * Public, and overwritten both when a stored token is read and when authorization completes.
	 */
	public Oauth2AccessToken accessToken;

	public LoginAdapter(Activity m, ArrayList<LoginData> items) {
		this.mContext = m;
		this.data = items;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoginHoder holder = null;
		if (convertView == null) {
			holder = new LoginHoder();
			convertView = LayoutInflater
					.from(mContext)
					.inflate(R.layout.setting_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.setting_item_name);
			holder.img = (ImageView) convertView
					.findViewById(R.id.setting_item_img);
			holder.right_lay = (LinearLayout) convertView.findViewById(R.id.setting_right_lay);
			convertView.setTag(holder);
		} else {
			holder = (LoginHoder) convertView.getTag();
		}
		holder.name.setText(data.get(position).getContent());
		holder.img.setBackgroundResource(data.get(position).getResId());
		// Only the first row, when its flag is set, lets the icon take taps too; listeners are
		// rebuilt on each bind, so a recycled row acts on the current position's data.
		if(position == 0 && data.get(position).isLoginOrband()){
			holder.name.setOnClickListener(new itemEvent(data.get(position)));
			holder.img.setOnClickListener(new itemEvent(data.get(position)));
			holder.right_lay.setOnClickListener(new itemEvent(data.get(position)));
		}else{
			holder.name.setOnClickListener(new itemEvent(data.get(position)));
			holder.right_lay.setOnClickListener(new itemEvent(data.get(position)));
			// a recycled icon passes its taps on to right_lay rather than to an older row's action
			holder.img.setClickable(false);
		}
		return convertView;
	}
	
	
	/**
	 * When the stored token is still valid, fetches the Weibo profile by the stored UID, which
	 * must parse as a long; otherwise opens the SDK's authorization dialog, whose result arrives
	 * in AuthDialogListener. Both paths end in the same profile handling.
	 */
	private void initSina(final Activity context){
		accessToken = AccessTokenKeeper.readAccessToken(context);
		if (accessToken.isSessionValid()) {
			UsersAPI mUsersAPI = new UsersAPI(accessToken);
			mUsersAPI.show(Long.parseLong(AccessTokenKeeper
					.getUID(mContext, null)),
					new RequestListener() {
						@Override
						public void onIOException(IOException arg0) {
							Log.e("error", arg0.getMessage());
						}

						@Override
						public void onError(WeiboException arg0) {
							Log.e("error", arg0.getMessage());
						}

						@Override
						public void onComplete(String arg0) {
							try {
								Log.e("userinfo", arg0);
								JSONObject json = new JSONObject(arg0);
								String nicheng = json.getString("screen_name");
								// The avatar_large value is discarded, but getString throws
								// JSONException when the key is missing, which skips the update or
								// registration below.
								json.getString("avatar_large");
								//判断是否登陆
								if(MerryApplication.getInstance().getUserInfo() != null){
									BusinessDataService.update(MerryApplication.getInstance().getUserInfo().getEmail(), nicheng);
								}else{
									Intent it = new Intent(mContext,RegisterActivity.class);
									it.putExtra("nicheng", nicheng);
									mContext.startActivity(it);
									mContext.finish();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {

			mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY",
					"http://auth.example/api/auth");
			mWeibo.authorize(context, new AuthDialogListener());
		}
	}

	
	
	
	

	/**
	 * Receives the result of the authorization dialog started by initSina; only onComplete stores
	 * anything, and the other three callbacks just show a long toast.
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(final Bundle values) {
			// The token, expiry and UID are saved to AccessTokenKeeper before the refresh and
			// redraw, so a later initSina call finds a stored token and UID.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uid = values.getString("uid");
			accessToken = new Oauth2AccessToken(token, expires_in);
			AccessTokenKeeper.keepUID(mContext,uid);
			AccessTokenKeeper.keepAccessToken(mContext, accessToken);
			MerryApplication.getInstance().refreshData(1,true);
			//刷新列表
			notifyDataSetChanged();
			UsersAPI mUsersAPI = new UsersAPI(accessToken);
			// Same profile handling as in initSina, but with the UID from the callback bundle
			// rather than from storage.
			mUsersAPI.show(Long.parseLong(uid),
					new RequestListener() {
						@Override
						public void onIOException(IOException arg0) {
							Log.e("error", arg0.getMessage());
						}

						@Override
						public void onError(WeiboException arg0) {
							Log.e("error", arg0.getMessage());
						}

						@Override
						public void onComplete(String arg0) {
							try {
								Log.e("userinfo", arg0);
								JSONObject json = new JSONObject(arg0);
								String nicheng = json.getString("screen_name");
								json.getString("avatar_large");
								//判断是否登陆
								if(MerryApplication.getInstance().getUserInfo() != null){
									BusinessDataService.update(MerryApplication.getInstance().getUserInfo().getEmail(), nicheng);
								}else{
									Intent it = new Intent(mContext,RegisterActivity.class);
									it.putExtra("nicheng", nicheng);
									mContext.startActivity(it);
									mContext.finish();
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(mContext.getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		@Override
		public void onCancel() {
			Toast.makeText(mContext.getApplicationContext(), "Auth cancel",
					Toast.LENGTH_LONG).show();
		}
		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mContext.getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Confirms logout; the cancel button does nothing beyond closing the dialog.
	 */
	private void ShowExiteDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getResources().getString(R.string.setting_weibo_tishi))
				.setMessage(mContext.getResources().getString(R.string.setting_singout))
				.setNegativeButton(
						mContext.getResources().getString(R.string.setting_weibo_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton(
						mContext.getResources().getString(R.string.setting_weibo_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								//退出登录
								MerryApplication.getInstance().setUserInfo(null);
								AccessTokenKeeper.clearUser(mContext);
								//刷新全局
								MerryApplication.getInstance().refreshData(0,false);
								MerryApplication.getInstance().refreshData(3,false);
								LoginAdapter.this.notifyDataSetChanged();
							}

						}).show();
	}
	
	/**
	 * Confirms removal of the stored Weibo token, then calls refreshData with 1, the same index
	 * used after authorization succeeds, and redraws the list.
	 */
	private void ShowRemoveDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getResources().getString(R.string.setting_weibo_tishi))
				.setMessage(mContext.getResources().getString(R.string.setting_weibo_clear))
				.setNegativeButton(
						mContext.getResources().getString(R.string.setting_weibo_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton(
						mContext.getResources().getString(R.string.setting_weibo_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								AccessTokenKeeper.clear(mContext);
								//刷新全局
								MerryApplication.getInstance().refreshData(1,false);
								//刷新列表
								LoginAdapter.this.notifyDataSetChanged();
								Toast.makeText(mContext, "解除绑定成功!", 2000).show();
							}

						}).show();
	}
	
	/**
	 * Same confirmation as ShowRemoveDialog, but clears state through
	 * TencentWBUtils.clearLocalOAuthInstance and refreshes with index 2.
	 */
	private void ShowRemoveQQDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getResources().getString(R.string.setting_weibo_tishi))
				.setMessage(mContext.getResources().getString(R.string.setting_weibo_clear))
				.setNegativeButton(
						mContext.getResources().getString(R.string.setting_weibo_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setPositiveButton(
						mContext.getResources().getString(R.string.setting_weibo_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								TencentWBUtils.clearLocalOAuthInstance(mContext);
								//刷新全局
								MerryApplication.getInstance().refreshData(2,false);
								//刷新列表
								LoginAdapter.this.notifyDataSetChanged();
								Toast.makeText(mContext, "解除绑定成功!", 2000).show();
							}

						}).show();
	}
	
	
	/**
	 * Click listener bound to one LoginData; it switches on login.getPosition(), not on the
	 * adapter position, so the item's stored value decides the action.
	 */
	private class itemEvent implements View.OnClickListener{
		private LoginData login;
		public itemEvent(LoginData login){
			this.login = login;
		}
		@Override
		public void onClick(View v) {
			switch (login.getPosition()) {
			// Position 0: with the flag set, asks for confirmation before logout; otherwise opens
			// LoginActivity and finishes the host Activity.
			case 0:
				if(login.isLoginOrband()){
					//退出
					LoginAdapter.this.ShowExiteDialog();
				}else{
					//登陆
					Intent it = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(it);
					mContext.finish();
				}
				break;
			// Positions 1 and 2 pair an unbind dialog with a bind action: 1 uses initSina, 2 hands
			// off to TencentWBUtils.wbLogin.
			case 1:
				if(login.isLoginOrband()){
					//解除绑定
					LoginAdapter.this.ShowRemoveDialog();
				}else{
					//新浪绑定
					LoginAdapter.this.initSina(mContext);
				}
				break;
			case 2:
				if(login.isLoginOrband()){
					//解除绑定
					LoginAdapter.this.ShowRemoveQQDialog();
				}else{
					//qq 绑定
					TencentWBUtils.wbLogin(mContext);
				}
				break;
			case 3:
				//手机绑定
				if(MerryApplication.getInstance().getUserInfo() != null){
					if(MerryApplication.getInstance().getUserInfo().getPhone() == null || 
							MerryApplication.getInstance().getUserInfo().getPhone().equals("")){
						Intent it = new Intent(mContext,BandPhoneActivity.class);
						mContext.startActivity(it);
						mContext.finish();
					}
				}
				else{
					Toast.makeText(mContext, "请先登录", 2000).show();
				}
				break;
			case 4:
				//修改密码
				if(MerryApplication.getInstance().getUserInfo() != null){
					Intent it = new Intent(mContext,UpdatePwdActivity.class);
					mContext.startActivity(it);
					mContext.finish();
				}
				else {
					Toast.makeText(mContext, "请先登录", 2000).show();
				}
				break;
			// Any other position value does nothing.
			default:
				break;
			}
			
		}
	}

	private class LoginHoder {
		ImageView img;
		TextView name;
		LinearLayout right_lay;
	}

}
