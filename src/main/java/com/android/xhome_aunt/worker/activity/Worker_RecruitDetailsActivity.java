/*
 * Shows one recruitment offer passed in through the launching Intent and lets a logged-in worker
 * apply for it. initViews fills the views and wires the apply button, whose click goes to
 * InfoChecker.checkCompletable. onPositionClick then either posts the application directly or, for
 * a non-zero orderSource, first runs TwoStepVerificationDialog, whose confirm feeds applyCallback.
 * applyOffer posts the signed request and, on success, locks the button and opens a follow-up
 * dialog. Every exit path returns RESULT_OK with the list position and sendSuccess so the caller
 * can update that row.
 */
package com.android.xhome_aunt.worker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.xhome_aunt.R;
import com.android.xhome_aunt.datepicker.PickResultListener;
import com.android.xhome_aunt.db.UserInfoDao;
import com.android.xhome_aunt.request.InfoChecker;
import com.android.xhome_aunt.request.RequestSigner;
import com.android.xhome_aunt.worker.adapter.PositionListener;
import com.android.xhome_aunt.worker.dialog.OrderSuccessDialog;
import com.android.xhome_aunt.worker.dialog.SendMessageSuccessDialog;
import com.android.xhome_aunt.worker.dialog.TwoStepVerificationDialog;
import com.android.xhome_aunt.worker.model.Worker_Recruitment_InformationModel;
import com.android.xhomelibrary.common.FormUtils;
import com.android.xhomelibrary.common.LoadingDialog;
import com.baidu.mobstat.StatService;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Worker_RecruitDetailsActivity extends AppCompatActivity implements
		PositionListener {

	private RelativeLayout workTimeLayout;
	private TextView salaryView, workTimeView, addressView, contentView;
	private Button applyButton;
	private Worker_Recruitment_InformationModel recruitment;
	private UserInfoDao userInfoDao;
	// 记录是否已经发送了报名请求
	private boolean sendSuccess = false;
	private int orderSource = 0; // 0为招聘，1为临时应聘
	private int position = 0;
	LoadingDialog loadingDialog;
	public InfoChecker presenter;

	/**
	 * Receives the offer id confirmed by TwoStepVerificationDialog. onConfirm casts the object to
	 * String, so the dialog must hand back the id; cancelling leaves the screen unchanged.
	 */
	private PickResultListener applyCallback = new PickResultListener() {

		@Override
		public void onConfirm(Object obj) {
			String offerId = (String) obj;
			applyOffer(offerId);
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Used by SendMessageSuccessDialog after a temporary-order application; confirming returns the
	 * same position and sendSuccess extras as the back key and closes the screen.
	 */
	private PickResultListener applyResultCallback = new PickResultListener() {

		@Override
		public void onConfirm(Object obj) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("sendSuccess", sendSuccess);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

		@Override
		public void onCancel() {
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.worker_activity_recruitdetail);
		userInfoDao = new UserInfoDao();
		loadingDialog = new LoadingDialog(this);
		presenter = new InfoChecker(this, this);
		initViews();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.worker_recruit_detail);

		workTimeLayout = (RelativeLayout) findViewById(R.id.rl_work_time);

		salaryView = (TextView) findViewById(R.id.tv_salary);
		workTimeView = (TextView) findViewById(R.id.tv_work_time);
		addressView = (TextView) findViewById(R.id.tv_work_address);
		contentView = (TextView) findViewById(R.id.tv_work_recruit_content);

		applyButton = (Button) findViewById(R.id.btn_want_to_work);

		// The extra is looked up under "orderSourc"; when it is absent, the default 0 selects the
		// recruitment branch.
		orderSource = getIntent().getIntExtra("orderSourc", 0);
		position = getIntent().getIntExtra("position", 0);

		// recruitment is dereferenced right below with no null check, so the Intent must carry
		// this Serializable extra or initViews throws.
		recruitment = (Worker_Recruitment_InformationModel) getIntent()
				.getSerializableExtra("Worker_Recruitment_InformationModel");

		// Both branches hide the work-time row and fill the same fields; they differ only in the
		// button labels. Any orderSource other than 0 takes the temporary-cleaning branch.
		if (orderSource == 0) {
			// 招聘订单
			workTimeLayout.setVisibility(View.GONE);
			// The unit is appended directly after the amount with no separator, so amount 4500 and
			// unit "/month" show as "4500/month".
			salaryView.setText(recruitment.getSalaryAmount()
					+ recruitment.getUnit());
			addressView.setText(recruitment.getLiveAddress());
			contentView.setText(recruitment.getRemarks());
			applyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logged-out users are sent to Worker_LoginActivity and nothing is applied;
					// logged-in ones go through presenter.checkCompletable with the list position.
					if (userInfoDao.isLogin()) {
						presenter.checkCompletable(position);
					} else {
						Intent in = new Intent(
								Worker_RecruitDetailsActivity.this,
								Worker_LoginActivity.class);
						startActivity(in);
					}
				}
			});

			// Only statusToAunt "-1" leaves the button enabled. Any other value, including null,
			// shows the already-applied label and removes the click listener, so the offer cannot
			// be submitted from this screen again.
			if (TextUtils.equals(recruitment.getStatusToAunt(), "-1")) {
				applyButton.setBackgroundResource(R.drawable.login_button_selector);
				applyButton.setText(R.string.worker_order_immediately);
			} else {
				applyButton.setText(R.string.worker_has_been_order_immediately);
				applyButton.setBackgroundResource(R.drawable.btn_no_click);
				applyButton.setOnClickListener(null);
			}
		} else {
			// 临时保洁订单
			workTimeLayout.setVisibility(View.GONE);
			salaryView.setText(recruitment.getSalaryAmount()
					+ recruitment.getUnit());
			addressView.setText(recruitment.getLiveAddress());
			contentView.setText(recruitment.getRemarks());
			applyButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (userInfoDao.isLogin()) {
						presenter.checkCompletable(position);
					} else {
						Intent in = new Intent(
								Worker_RecruitDetailsActivity.this,
								Worker_LoginActivity.class);
						startActivity(in);
					}
				}
			});

			if (TextUtils.equals(recruitment.getStatusToAunt(), "-1")) {
				applyButton.setBackgroundResource(R.drawable.login_button_selector);
				applyButton.setText(R.string.worker_I_want_to_apply_for);
			} else {
				applyButton.setBackgroundResource(R.drawable.btn_no_click);
				applyButton.setOnClickListener(null);
				applyButton.setText(R.string.worker_has_been_apply_fo);
			}
		}
	}

	/**
	 * Ignores its argument, because the offer always comes from the recruitment field. Recruitment
	 * orders post at once, while other sources need TwoStepVerificationDialog to confirm before
	 * applyCallback calls applyOffer with the id.
	 */
	@Override
	public void onPositionClick(int position) {
		// 我要抢单
		if (orderSource == 0) {
			// 抢招聘订单
			applyOffer(recruitment.getOfferId());
		} else {
			// 抢临时保洁订单
			new TwoStepVerificationDialog(this, recruitment.getOfferId(),
					applyCallback).show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The toolbar up arrow and the back key in onKeyDown build the same result Intent, so the
		// caller sees sendSuccess even when the user leaves without a dialog.
		case android.R.id.home:
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("sendSuccess", sendSuccess);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			intent.putExtra("sendSuccess", sendSuccess);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 应聘报名
	 * 
	 * @param offerId
	 */
	private void applyOffer(final String offerId) {
		loadingDialog.show();
		// 拼接参数
		String url = "https://service.example/AppService/aunt/applyOffer.shtml";
		RequestParams params = new RequestParams(url);
		// auntId comes from the stored user info, which is why both button handlers require
		// userInfoDao.isLogin() before this request can be reached.
		params.addBodyParameter("auntId", userInfoDao.getUserInfo().getAuntId());
		params.addBodyParameter("offerId", offerId);

		Callback.CommonCallback<String> callback = new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				FormUtils.showToast(Worker_RecruitDetailsActivity.this, "网络错误！");
			}

			@Override
			public void onSuccess(String result) {
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only status "Y" changes anything. Any other status just dismisses the loader
					// and leaves the button active, so the worker may try again.
					if (TextUtils.equals(jsonObject.getString("status"), "Y")) {
						// Set before the dialogs open, so every later exit reports the application
						// to the caller.
						sendSuccess = true;
						if (orderSource == 0) {
							applyButton
									.setText(R.string.worker_has_been_order_immediately);
							applyButton
									.setBackgroundResource(R.drawable.btn_no_click);
							applyButton.setOnClickListener(null);
							// OrderSuccessDialog gets the contact and mobile. The object its
							// confirm passes is prefixed with "tel:" and opened with ACTION_DIAL,
							// which only pre-fills the dialer and places no call; its cancel
							// closes the screen with the usual result.
							new OrderSuccessDialog(Worker_RecruitDetailsActivity.this, recruitment.getContact(), recruitment.getMobile(), new PickResultListener() {

								@Override
								public void onConfirm(Object obj) {
									Intent intent = new Intent(Intent.ACTION_DIAL);
									Uri data = Uri.parse("tel:" + obj);
									intent.setData(data);
									startActivity(intent);
								}

								@Override
								public void onCancel() {
									Intent intent = new Intent();
									intent.putExtra("position", position);
									intent.putExtra("sendSuccess", sendSuccess);
									setResult(Activity.RESULT_OK, intent);
									finish();
								}
							}).show();
						} else {
							applyButton
									.setBackgroundResource(R.drawable.btn_no_click);
							applyButton.setOnClickListener(null);
							applyButton
									.setText(R.string.worker_has_been_apply_fo);
							new SendMessageSuccessDialog(Worker_RecruitDetailsActivity.this, offerId, applyResultCallback).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {

			}
		};

		// RequestSigner.sign wraps the parameters before xUtils posts them; the response arrives
		// in the callback built above.
		x.http().post(RequestSigner.sign(params), callback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService page tracking is paired across onResume and onPause.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
