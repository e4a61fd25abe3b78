/*
 * Shows a form for reporting a recharge that has not arrived and sends it as feedback.
 * onCreateView binds the views and routes their clicks to onClick, which first passes each click
 * to the base class and then handles the payment-method dialog and the submit button.
 * ivscreenshot, tvDataSelect, picturePath and callback are inherited from BaseFragemnt, and this
 * class never sets the date text or the screenshot path. Submitting checks the inputs, joins them
 * into one text and passes it with the date and screenshot path to HttpRequest.doCommitFeedback.
 */
package com.lannoria.gamelib.function.custom.fragment;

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
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.HttpRequest;
import com.lannoria.platform.ZGPlatform;
import com.melrevo.utils.AndroidUtils;

public class RechargeFragment extends BaseFragemnt {
    private TextView tvRechargeStyleSelect;
    private Button btnRechargeCommit;
    private EditText edt_goods_name;
    private EditText edt_game_from;
    private EditText edt_phone_number;
    private RelativeLayout rl_phone_number;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent, so the XML root's layout params are not applied; this view is
        // returned as the fragment's content.
        View convertView = inflater.inflate(R.layout.fragment_recharge, null);
        ivscreenshot = (ImageView) convertView.findViewById(R.id.iv_screen_shot);
        ivscreenshot.setOnClickListener(this);
        tvRechargeStyleSelect = (TextView) convertView.findViewById(R.id.tv_recharge_style_select);
        tvRechargeStyleSelect.setOnClickListener(this);
        tvDataSelect = (TextView) convertView.findViewById(R.id.tv_data_select);
        tvDataSelect.setOnClickListener(this);
        btnRechargeCommit = (Button) convertView.findViewById(R.id.btn_recharge_commit);
        btnRechargeCommit.setOnClickListener(this);
        edt_goods_name = (EditText) convertView.findViewById(R.id.edt_goods_name);
        edt_game_from = (EditText) convertView.findViewById(R.id.edt_game_from);
        edt_phone_number = (EditText) convertView.findViewById(R.id.edt_phone_number);
        rl_phone_number = (RelativeLayout)convertView.findViewById(R.id.rl_phone_number);
        // The phone row is hidden for channels whose id starts with "wdj." or "uc."; the hidden
        // field stays empty, so no phone segment is sent for them.
        if(ZGPlatform.getInstance().getApp().getBaseInfo().getChannel().startsWith("wdj.")||
                ZGPlatform.getInstance().getApp().getBaseInfo().getChannel().startsWith("uc.")) {
            rl_phone_number.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Index into the three-item method list, starting at the first item. It keeps its value
     * between dialog openings, so the dialog preselects the last tapped item, even one tapped
     * before cancel was pressed.
     */
    int mWhich=0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_recharge_style_select) {
                //充值方式
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("请选择充值方式");
                builder.setCancelable(false);
                final String[] rechargestyle = new String[]{"话费支付", "微信支付", "其他支付"};
                // Tapping an item only records the index; the method text changes only when the
                // confirm button is pressed.
                builder.setSingleChoiceItems(rechargestyle, mWhich, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mWhich = which;
                    }
                });
                //"取消" ,"确定" 按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvRechargeStyleSelect.setText(rechargestyle[mWhich]);
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()

                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
        } else if (v.getId() == R.id.btn_recharge_commit) {
                //充值提交
                //提交之前将信息全部获取到
                String rechargetime = tvDataSelect.getText().toString();
                String rechargestyle = tvRechargeStyleSelect.getText().toString();

                // The date and method are both required; in this class the method text is set only
                // by the dialog's confirm button.
                if ((TextUtils.isEmpty(rechargetime) || TextUtils.isEmpty(rechargestyle))) {
                    ZenToast.showToast(R.string.zg_commit_nomsg_tip);
                    return;
                }

                if (TextUtils.isEmpty(picturePath)) {
                    //没有选择图片时
                    ZenToast.showToast(R.string.zg_no_screen_tip);
                    return;
                }
                // The phone number is optional: an empty field passes, and a non-empty one must
                // satisfy AndroidUtils.isMobile.
                if(!TextUtils.isEmpty(edt_phone_number.getText().toString())&&!AndroidUtils.isMobile(edt_phone_number.getText().toString())){
                    ZenToast.showToast(R.string.zg_phone_error);
                    return;
                }
                //先将其他信息拼接上

                StringBuilder contentbuilder=new StringBuilder();
                // Segments are joined with "、". For example, method 微信支付, item gem, source store
                // and an empty phone give "充值方式:微信支付、购买道具:gem、下载来源:store". An empty item or source
                // still adds its label with nothing after it.
                contentbuilder.append("充值方式:").append(rechargestyle)
                .append("、").append("购买道具:").append(edt_goods_name.getText().toString())
                .append("、").append("下载来源:").append(edt_game_from.getText().toString());
                // The phone segment is added only when the field is non-empty and has already
                // passed the check above.
                if(!TextUtils.isEmpty(edt_phone_number.getText().toString())){
                    contentbuilder.append("、").append("手机号:").append(edt_phone_number.getText().toString());

                }
                //如果图片存在。那么就是可以直接提交图片了。
                HttpRequest.doCommitFeedback(getActivity(), "充值未到账", contentbuilder.toString(), rechargetime, "", picturePath, callback);
        }
    }

}
