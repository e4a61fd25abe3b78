/*
 * Builds the account-problem feedback form and submits it. onCreateView fills the device IMEI
 * field and hides the phone row for some channels. onClick first lets BaseFragemnt handle the date
 * picker, then checks the chosen time and the optional phone number. The IMEI and phone are joined
 * into one extra-info string and sent through HttpRequest.doCommitFeedback with the base class's
 * shared callback, which switches the host back to page 0 when it finishes.
 */
package com.lannoria.gamelib.function.custom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.HttpRequest;
import com.lannoria.platform.ZGPlatform;
import com.melrevo.utils.AndroidUtils;

public class AccountFragment extends BaseFragemnt {
    private EditText edtPhoneImei;
    private EditText edtAacountProblem;
    private Button btnAccountProblemCommit;
    private EditText edt_phone_number;
    private RelativeLayout rl_phone_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_account, null);
        // tvDataSelect is the base class's field, so the inherited date-picker click and the
        // commit step below both work on this view.
        tvDataSelect = (TextView) convertView.findViewById(R.id.tv_data_select);
        tvDataSelect.setOnClickListener(this);
        edtPhoneImei = (EditText) convertView.findViewById(R.id.edt_phone_imei);
        // Prefilled from the device but still editable; whatever the field holds at commit time is
        // what gets sent.
        edtPhoneImei.setText(AndroidUtils.getImei(getActivity()));
        edtAacountProblem = (EditText) convertView.findViewById(R.id.edt_acount_problem);
        edt_phone_number = (EditText) convertView.findViewById(R.id.edt_phone_number);
        btnAccountProblemCommit = (Button) convertView.findViewById(R.id.btn_account_problem_commit);
        btnAccountProblemCommit.setOnClickListener(this);
        rl_phone_number = (RelativeLayout) convertView.findViewById(R.id.rl_phone_number);
        // Channel ids starting with "wdj." or "uc." get no phone row, so the field stays empty and
        // passes the optional phone check in onClick.
        if (ZGPlatform.getInstance().getApp().getBaseInfo().getChannel().startsWith("wdj.") ||
                ZGPlatform.getInstance().getApp().getBaseInfo().getChannel().startsWith("uc.")) {
            rl_phone_number.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_account_problem_commit) {
            String loginTime = tvDataSelect.getText().toString();
            String imei = edtPhoneImei.getText().toString();
            String problemDes = edtAacountProblem.getText().toString();
            if (TextUtils.isEmpty(loginTime)) {
                ZenToast.showToast(R.string.zg_commit_nomsg_tip);
            } else if (!TextUtils.isEmpty(edt_phone_number.getText().toString()) && !AndroidUtils.isMobile(edt_phone_number.getText().toString())) {
                ZenToast.showToast(R.string.zg_phone_error);
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                // Example: IMEI "abc" with no phone gives "imei:abc"; with a phone number it
                // becomes "imei:abc、手机号:" followed by the number.
                stringBuilder.append("imei:").append(imei);
                if (!TextUtils.isEmpty(edt_phone_number.getText().toString())) {
                    stringBuilder.append("、").append("手机号:").append(edt_phone_number.getText().toString());
                }
                // Only the time is required; an empty problem description is still sent, and the
                // picture path slot is always empty for this form.
                HttpRequest.doCommitFeedback(getActivity(), "账号问题", stringBuilder.toString(), loginTime, problemDes, "", callback);
            }
        }
    }

}
