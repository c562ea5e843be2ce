/*
 * Drives the first registration step: the user may look up a recommendation code, enters a mobile
 * number, requests a verification code and then submits it. A recommendation-code lookup fills
 * layout_teacherInfo with one row per returned string and stores the returned lecture id as that
 * layout's tag, which requestCheckCheckCode later reads back. Requesting a code disables the
 * get-code button and, on success, starts a one-second countdown that restores the button when it
 * ends or when the request fails. Submitting makes no server call here; it hands the phone,
 * recommendation code, verification code and lecture id to Regist1Activity.
 */
package com.britenor.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenor.mobile.R;
import com.britenor.mobile.activity.entity.RegistInfoEntity;
import com.britenor.mobile.activity.global.ReferValue;
import com.britenor.mobile.activity.net.JError;
import com.britenor.mobile.activity.net.JResponse;
import com.britenor.mobile.activity.net.tool.JNetTool;
import com.britenor.mobile.activity.parse.JsonTool;
import com.britenor.mobile.activity.tools.StringTool;
import com.britenor.mobile.activity.tools.UITool;

import java.util.Arrays;
import java.util.List;

/*
 * 说明：注册获取推荐码页
 */
public class RegistActivity extends CaiFuZhiNanBaseActivity implements
		View.OnClickListener {

	private ImageButton imgv_back;

	private Button btn_check;
	private EditText editU_recommendCode;
	private LinearLayout layout_teacherInfo;

	private EditText editU_mobile;
	private EditText editU_checkCode;
	private Button btn_getCheckCode;
	private TextView txtv_haveTime;
	private Button btn_commitCheck;
	private TextView txtv_action0;
	private LinearLayout layout_action1;

	private TextView txtv_action1;

	private WebView webv_helpUrl;

	/**
	 * Created on the first successful code request and reused afterwards; cancelled and cleared in
	 * onDestroy.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Seconds left in the countdown, shown in txtv_haveTime; onTick overwrites it each second and
	 * resetCodeTime puts it back to 60. Its value when the timer is first built sets the timer's
	 * total length.
	 */
	private int countDownTime = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_main_setting_user_regist);
		initView();
	}

	private void initView() {

		imgv_back = (ImageButton) findViewById(R.id.ib_left);
		imgv_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.bt_register_space);

		editU_recommendCode = (EditText) findViewById(R.id.editU_recommendCode);
		// The listener only fires after initView has finished, so layout_teacherInfo, assigned
		// further down, is set by then. Gaining focus shows the lecturer list only if a lookup has
		// added rows; losing focus always hides it.
		editU_recommendCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (layout_teacherInfo.getChildCount() > 0) {
						layout_teacherInfo.setVisibility(View.VISIBLE);
					} else {
						layout_teacherInfo.setVisibility(View.GONE);
					}
				} else {
					layout_teacherInfo.setVisibility(View.GONE);
				}
			}
		});
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		layout_teacherInfo = (LinearLayout) findViewById(R.id.layout_teacherInfo);
		layout_teacherInfo.setOnClickListener(this);

		editU_mobile = (EditText) findViewById(R.id.editU_mobile);
		// Any edit to the phone number makes the get-code button clickable again; its enabled
		// state is handled separately by requestCheckCode and resetCodeTime.
		editU_mobile.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!btn_getCheckCode.isClickable()) {
					btn_getCheckCode.setClickable(true);
				}
			}
		});
		editU_checkCode = (EditText) findViewById(R.id.editU_checkCode);
		btn_getCheckCode = (Button) findViewById(R.id.btn_getCheckCode);
		btn_getCheckCode.setOnClickListener(this);
		txtv_haveTime = (TextView) findViewById(R.id.txtv_haveTime);
		btn_commitCheck = (Button) findViewById(R.id.btn_commitCheck);
		btn_commitCheck.setOnClickListener(this);

		txtv_action0 = (TextView) findViewById(R.id.txtv_action0);

		layout_action1 = (LinearLayout) findViewById(R.id.layout_action1);
		txtv_action1 = (TextView) findViewById(R.id.txtv_action1);

		txtv_haveTime.setText("60秒");

		webv_helpUrl = (WebView) findViewById(R.id.webv_helpUrl);

		editU_checkCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A null event or a key-down triggers the submit once; returning true also
				// consumes the matching key-up, so no second click follows.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					btn_commitCheck.performClick();
				}
				return true;
			}
		});

		// The help page is loaded into the embedded WebView with the shared JNetTool suffix
		// appended to its query string.
		UITool.webViewEnabledPhone(webv_helpUrl, this);
		webv_helpUrl.loadUrl("http://www.helpdesk.example/fapp/help/tip?" + JNetTool.URL_SUFFIX);

	}

	@Override
	public void onClick(View V) {
		switch (V.getId()) {
		case R.id.ib_left:
			back();
			break;

		case R.id.btn_check:
			// Whitespace-only input is treated as empty and no lookup is sent.
			String recommendedCode = editU_recommendCode.getText().toString();
			if (recommendedCode == null || recommendedCode.trim().equals("")) {
				showToast("请输入您的推荐码！");
				return;
			}
			getRecommendLecture(recommendedCode);

			break;
		case R.id.layout_teacherInfo:
			// isShown is also false when an ancestor is hidden, in which case this tap makes the
			// list visible.
			if (layout_teacherInfo.isShown()) {
				layout_teacherInfo.setVisibility(View.GONE);
			} else {
				layout_teacherInfo.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.btn_getCheckCode:
			String phone = editU_mobile.getText().toString();
			if (phone == null || phone.trim().equals("")) {
				showToast("请输入手机号");
				return;
			}
			// The format check is delegated to StringTool.isMobile; the untrimmed text is what
			// gets sent.
			if (!StringTool.isMobile(phone)) {
				showToast("请输入正确的手机号");
				return;
			}
			requestCheckCode(phone);

			break;
		case R.id.btn_commitCheck:
			String checkCode = editU_checkCode.getText().toString();
			if (checkCode == null || checkCode.trim().equals("")) {
				showToast("请输入验证码");
				return;
			}
			// Only the presence of a code is checked here; the phone field is read as it stands,
			// without running the get-code checks again.
			requestCheckCheckCode(editU_mobile.getText().toString(), checkCode);

			break;
		default:
			break;
		}
	}

	/**
	 * Sorts info in place, so rows appear in lexicographic order, then inflates one row per entry;
	 * the caller clears old rows first. Example: info {"b", "a"} gives rows "a" then "b" and the
	 * list is shown. The tag is set even when info is empty, so a later submit still carries
	 * lecId.
	 */
	private void initRecommendLec(int lecId, String[] info) {
		Arrays.sort(info);
		int count = info.length;
		for (int i = 0; i < count; i++) {

			// Inflating with a null parent drops the row root's layout params; addView then gives
			// it the container's defaults.
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.bt_item_regist_teacher, null);
			((TextView) itemView.findViewById(R.id.txtv_teacherInfo))
					.setText(info[i]);
			layout_teacherInfo.addView(itemView);
		}
		layout_teacherInfo.setTag(lecId);
		if (layout_teacherInfo.getChildCount() > 0) {
			layout_teacherInfo.setVisibility(View.VISIBLE);
		} else {
			layout_teacherInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server to place a voice call to the entered number after the same blank and format
	 * checks as the get-code button; a failure shows nothing.
	 */
	private void requestAlidayuTtsSinglecall() {
		String mobile = editU_mobile.getText().toString();
		if (mobile == null || mobile.trim().equals("")) {
			showToast("请输入手机号");
			return;
		}
		if (!StringTool.isMobile(mobile)) {
			showToast("请输入正确的手机号");
			return;
		}
		JNetTool.sendTTSCALL(mobile, fromUI,
				new JResponse.Listener() {

					@Override
					public void onSuccess(JResponse response) {
						showToast("电话即将接通，请稍等");
					}

					@Override
					public void onFailed(JError error) {

					}
				});
	}

	private void requestCheckCode(String phone) {
		// Disabled before the request so further taps cannot send another request while this one
		// is pending.
		btn_getCheckCode.setEnabled(false);

		JNetTool.sendMobileValidate(phone, "0", fromUI,
				new JResponse.Listener<String>() {

					@Override
					public void onSuccess(JResponse<String> response) {
						btn_getCheckCode.setEnabled(false);
						// A reused timer restarts for the length it was built with; cancel first
						// stops any countdown still running.
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer.start();
						} else {
							// countDownTime is 60 on first use, either its initial value or
							// restored by resetCodeTime, giving 60000 ms with a tick every 1000
							// ms.
							countDownTimer = new CountDownTimer(
									countDownTime * 1000, 1000) {

								@Override
								public void onTick(long millisUntilFinished) {
									txtv_haveTime.setVisibility(View.VISIBLE);
									// Truncates to whole seconds: 59999 ms left shows as 59.
									countDownTime = (int) (millisUntilFinished / 1000);
									if (countDownTime <= 40) {
									}
									txtv_haveTime.setText(countDownTime + "秒");
								}

								@Override
								public void onFinish() {
									resetCodeTime();
								}
							};
							countDownTimer.start();
						}
					}

					@Override
					public void onFailed(JError error) {
						// A failed request re-enables the button and hides the countdown so the
						// user can retry.
						resetCodeTime();
					}

				});

	}

	private void requestCheckCheckCode(String mobile, String checkCode) {
		// Builds the hand-off for the next registration step from the current field contents.
		Intent intent = new Intent(RegistActivity.this, Regist1Activity.class);
		Bundle bundle = new Bundle();

		bundle.putString("mobilePhone", editU_mobile.getText().toString());
		if (editU_recommendCode == null) {
			bundle.putString("recCode", "");
		} else {
			bundle.putString("recCode", editU_recommendCode.getText()
					.toString());
		}
		bundle.putString("code", editU_checkCode.getText().toString());
		// lectureId is -1 until a lookup succeeds, since only initRecommendLec sets the tag;
		// otherwise the stored Integer is parsed back from its string form.
		bundle.putInt(
				"lectureId",
				layout_teacherInfo.getTag() == null ? -1 : Integer
						.parseInt(layout_teacherInfo.getTag().toString()));
		intent.putExtras(bundle);

		startActivity(intent);
		back();

	}

	// 获取推荐码讲师信息
	private void getRecommendLecture(String recommendedCode) {

		// Both callbacks dismiss the dialog, so it never outlives the request.
		showProgressDialog("正在验证,请稍后...", false);
		JNetTool.sendGetLectureInfoByRecode(recommendedCode, fromUI,
				new JResponse.Listener<String>() {

					@Override
					public void onSuccess(JResponse<String> response) {
						int lectureId = JsonTool.parseInt(response.resultInfo
								.getData(), "lectureId");
						String[] infoList = JsonTool
								.parseRecommendedCodeInfo(response.resultInfo
										.getData(), "recommendedCodeInfo");
						// Old rows are removed first, so a repeated lookup replaces the list
						// rather than appending to it.
						layout_teacherInfo.removeAllViews();
						initRecommendLec(lectureId, infoList);

						dismissProgressDialog();
					}

					@Override
					public void onFailed(JError error) {
						dismissProgressDialog();
					}
				});

	}

	/**
	 * Reads at most the first two config entries; each entry's type picks the block it controls (0
	 * for txtv_action0, 1 for layout_action1) and isShow sets its visibility. If both entries
	 * share a type the second wins; other types and further entries are ignored, and a failed
	 * request changes nothing.
	 */
	private void requestRegistPage() {

		JNetTool.sendRegistPage(fromUI, new JResponse.Listener<String>() {

			@Override
			public void onSuccess(JResponse<String> response) {

				List<RegistInfoEntity> infos = JsonTool.parseRegistPageInfo(
						response.resultInfo.getData(), "registPageInfo");
				if (infos != null && !infos.isEmpty()) {
					RegistInfoEntity info = infos.get(0);
					switch (info.getType()) {
					case 0:

						if (info.isShow()) {
							txtv_action0.setVisibility(View.VISIBLE);
							txtv_action0.setText(info.getTitle());
						} else {
							txtv_action0.setVisibility(View.GONE);
						}
						break;
					case 1:

						if (info.isShow()) {
							txtv_action1.setText(info.getTitle());
							layout_action1.setVisibility(View.VISIBLE);
						} else {
							layout_action1.setVisibility(View.GONE);
						}
						break;

					default:
						break;
					}

					if (infos.size() >= 2) {
						RegistInfoEntity info1 = infos.get(1);
						if (info1 != null) {
							switch (info1.getType()) {
							case 0:

								if (info1.isShow()) {
									txtv_action0.setVisibility(View.VISIBLE);
									txtv_action0.setText(info1.getTitle());
								} else {
									txtv_action0.setVisibility(View.GONE);
								}
								break;
							case 1:

								if (info1.isShow()) {
									txtv_action1.setText(info1.getTitle());
									layout_action1.setVisibility(View.VISIBLE);
								} else {
									layout_action1.setVisibility(View.GONE);
								}
								break;

							default:
								break;
							}
						}
					}

				}
			}

			@Override
			public void onFailed(JError error) {

			}
		});

	}

	/**
	 * Restores the get-code button and hides the countdown; shared by the timer's finish and a
	 * failed request.
	 */
	private void resetCodeTime() {
		countDownTime = 60;
		txtv_haveTime.setVisibility(View.GONE);
		btn_getCheckCode.setEnabled(true);
		btn_getCheckCode.setText("获取验证码");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick calls that would touch this destroyed activity's views.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onNetErrorClicked() {
	}

	@Override
	public String getCurrentUI() {
		return ReferValue.Reg;
	}

}
