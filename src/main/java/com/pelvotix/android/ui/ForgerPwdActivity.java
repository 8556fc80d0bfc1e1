/*
 * Password recovery screen. It accepts text that passes either the phone check or the email check,
 * shows a progress bar and asks BusinessDataService to reset the password. The reply comes back
 * through refresh, which hides the bar, shows a toast and, on success, returns to LoginActivity.
 */
package com.pelvotix.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelvotix.android.R;
import com.pelvotix.android.interfaces.CommonActivity;
import com.pelvotix.android.logic.BusinessDataService;
import com.pelvotix.android.logic.TaskType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgerPwdActivity extends CommonActivity implements View.OnClickListener{
	private Button forget_back;
	private EditText email_phone;
	private Button forget_bt;
	private ProgressBar pb;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.forget_pwd);
	   initViews();
    }

	@Override
	public void onBackPressed() {
		Intent it=new Intent(this,LoginActivity.class);
		startActivity(it);
		finish();
	}

	@Override
	public void initViews() {
		forget_back=(Button)findViewById(R.id.forget_back);
		forget_back.setOnClickListener(this);
		forget_bt=(Button)findViewById(R.id.forget_bt);
		forget_bt.setOnClickListener(this);
		email_phone=(EditText)findViewById(R.id.email_phome);
		pb=(ProgressBar)findViewById(R.id.login_progress);
	}

	@Override
	public void init() {
	}


	@Override
	public void refresh(Object... param) {
		// Same param layout as other screens: TS_USER_RESETPWD is the reset-password reply, and flag 404
		// carries an error String in param[1].
		int typeId=(Integer)param[0];
		int flag=(Integer)param[2];
		switch(typeId) {
		case TaskType.TS_USER_RESETPWD:
			if(flag==404){
			   // The progress bar is hidden on both the error and success paths, so it never stays
			   // visible after a reply.
			   pb.setVisibility(View.INVISIBLE);
			   String errorMessage=(String)param[1];
			   Toast.makeText(this,errorMessage, 2000).show();
			}else{
			   pb.setVisibility(View.INVISIBLE);
			   Toast.makeText(this,"获取密码成功!", 2000).show();
			   Intent it=new Intent(this,LoginActivity.class);
		       startActivity(it);
		       finish();
			}
			break;
		default:
			break;
		}
	}
	
	//检查输入是否为电话
    private boolean checkPhone(String key){
    	  // Null or empty input is never accepted as a phone number.
    	  if(key!=null&&!"".equals(key)){
    		  if(key.length()!=11){
    			  if(!key.startsWith("1"))
    			    return false;
    			  else return true;
    		  }
    		  else return true;
    	  }
          else 
    	    return false;
    }
    
    //检查输入是否为正确格式的邮箱
    public boolean isEmail(String email){  
        if((email!=null)&&!"".equals(email)){
           String str="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";  
           Pattern p = Pattern.compile(str);  
           Matcher m = p.matcher(email);  
           // find() accepts a match anywhere in the input rather than requiring the whole string
           // to match the pattern.
           return m.find();   
        }else{
        	return false;
        }
    } 
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.forget_back:
			Intent it=new Intent(this,LoginActivity.class);
		    startActivity(it);
		    finish();
			break;
		case R.id.forget_bt:
			String key=email_phone.getText().toString();
			// Rejected only when both checks fail, so passing either one sends the request.
			if((!checkPhone(key))&&(!isEmail(key))){
				Toast.makeText(this, "请输入正确的邮箱或手机号格式!", 2000).show();
			}else{
			   pb.setVisibility(View.VISIBLE);
			   BusinessDataService.resetPassword(key);
			}
			break;
		default:
			break;
		}
	}
}
