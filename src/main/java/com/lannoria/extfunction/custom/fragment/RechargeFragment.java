/*
 * Handles the "recharge not received" feedback form. onCreateView inflates the layout, wires the
 * screenshot, date, payment-method and submit views to this fragment's click handler, and hides
 * the phone row for some channels. onClick first runs the inherited handler. It then opens a
 * single-choice dialog for the payment method, or validates the form and submits it. The submit
 * path reads inherited state (tvDataSelect, picturePath, callback), so those must be set by the
 * time the button is pressed. HttpRequest.doCommitFeedback sends the report, with a fixed title
 * and the fields joined into one message string.
 */
package com.lannoria.extfunction.custom.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.extfunction.custom.HttpRequest;
import com.lannoria.extfunction.custom.R;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.melrevo.utils.AndroidUtils;

/**
 * 充值未到账
 *
 */
public class RechargeFragment extends BaseFragemnt {

    private TextView tvRechargeStyleSelect; //选择充值方式

    private EditText edt_goods_name; //购买道具

    private EditText edt_game_from; //下载渠道

    private EditText edt_phone_number;// 手机号

    private RelativeLayout rl_phone_number;

    /**
     * Index of the payment option preselected in the dialog. It starts at 0, the first option, and
     * persists across dialog openings.
     */
    int mWhich = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View convertView = inflater.inflate(R.layout.fragment_recharge, null);

        ivscreenshot = (ImageView) convertView.findViewById(R.id.iv_screen_shot);
        ivscreenshot.setOnClickListener(this);

        tvRechargeStyleSelect = (TextView) convertView.findViewById(R.id.tv_recharge_style_select);
        tvRechargeStyleSelect.setOnClickListener(this);

        tvDataSelect = (TextView) convertView.findViewById(R.id.tv_data_select);
        tvDataSelect.setOnClickListener(this);

        btnProblemCommit = (Button) convertView.findViewById(R.id.btn_problem_commit);
        btnProblemCommit.setOnClickListener(this);

        edt_goods_name = (EditText) convertView.findViewById(R.id.edt_goods_name);
        edt_game_from = (EditText) convertView.findViewById(R.id.edt_game_from);

        edt_phone_number = (EditText) convertView.findViewById(R.id.edt_phone_number);
        rl_phone_number = (RelativeLayout) convertView.findViewById(R.id.rl_phone_number);
        // Hides the phone row when the channel starts with any prefix in phoneShield. For example,
        // prefix "abc" matches channel "abc01".
        for (int i = 0; i < phoneShield.length; i++) {
            if (ZGSDKForLannoRia.getChannel().startsWith(phoneShield[i])) {
                rl_phone_number.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The inherited handler runs first for every click. This override only adds the payment
        // picker and the submit button.
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.tv_recharge_style_select) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请选择充值方式");

            // The back key and outside taps cannot dismiss the dialog, so the user must confirm or
            // cancel.
            builder.setCancelable(false);

            final String[] rechargestyle = {"话费支付", "微信支付",
                    "其他支付"};

            builder.setSingleChoiceItems(rechargestyle, mWhich, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Tapping an item only records its index. The label text changes only when the
                    // user confirms.
                    mWhich = which;
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    tvRechargeStyleSelect.setText(rechargestyle[mWhich]);
                }
            });
            // Cancel does nothing beyond closing the dialog, so the label keeps its previous text.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();
        } else if (viewId == R.id.btn_problem_commit) {
            String rechargetime = tvDataSelect.getText().toString();
            String rechargestyle = tvRechargeStyleSelect.getText().toString();
            // Checks run in order: time and method are required, then a screenshot path, then the
            // phone number. The phone number is optional but must pass AndroidUtils.isMobile when
            // entered.
            if (TextUtils.isEmpty(rechargetime) || TextUtils.isEmpty(rechargestyle)) {
                ZenToast.showToast(R.string.zg_commit_nomsg_tip);
            } else if (TextUtils.isEmpty(picturePath)) {
                ZenToast.showToast(R.string.zg_no_screen_tip);
            } else if (!TextUtils.isEmpty(edt_phone_number.getText().toString()) && !AndroidUtils.isMobile(edt_phone_number.getText().toString())) {
                ZenToast.showToast(R.string.zg_phone_error);
            } else {
                // Builds one line, e.g. "充值方式:其他支付、购买道具:A、下载来源:B". The phone part is appended only
                // when a number was typed.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("充值方式:").append(rechargestyle).append("、");
                stringBuilder.append("购买道具:").append(edt_goods_name.getText().toString()).append("、");
                stringBuilder.append("下载来源:").append(edt_game_from.getText().toString());
                if (!TextUtils.isEmpty(edt_phone_number.getText().toString())) {
                    stringBuilder.append("、").append("手机号:").append(edt_phone_number.getText().toString());
                }
                HttpRequest.doCommitFeedback(getActivity(), "充值未到账", stringBuilder.toString(), rechargetime, "", picturePath, callback);
            }
        }
    }
}
