/*
 * One form shared by several categories. mFragmentType, set through setFragemntType, decides which
 * tip and which name row onCreateView shows and which fields onClick requires. A description is
 * always required. For "道具" and "活动" a name is required too and is sent as extra info. Submission
 * goes through HttpRequest.doCommitFeedback with mFragmentType as the label and the base callback.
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

/**
 * 其他意见
 */

public class OthersFragment extends BaseFragemnt {
    private EditText edtIdeaDec;
    private Button btnCommentCommit;
    private TextView tv_tip, tv_type_name;
    private EditText edt_name;
    private RelativeLayout rl_tip, rl_type_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_others, null);
        edtIdeaDec = (EditText) convertView.findViewById(R.id.edt_idea_dec);
        btnCommentCommit = (Button) convertView.findViewById(R.id.btn_comment_commit);
        btnCommentCommit.setOnClickListener(this);
        tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
        tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
        edt_name = (EditText) convertView.findViewById(R.id.edt_name);
        rl_tip = (RelativeLayout) convertView.findViewById(R.id.rl_tip);
        rl_type_name = (RelativeLayout) convertView.findViewById(R.id.rl_type_name);
        // mFragmentType is read here, so setFragemntType must be called before the view is
        // created; with the default "" both the tip row and the name row are hidden.
        if (mFragmentType.equals("网络问题")) {
            tv_tip.setText(R.string.zg_net_error_tip);
        } else if (mFragmentType.equals("无法充值")) {
            tv_tip.setText(R.string.zg_no_account_tip);
        } else if (mFragmentType.equals("兑换劵")) {
            tv_tip.setText(R.string.zg_coin_certificate_tip);
        } else {
            rl_tip.setVisibility(View.GONE);
        }
        // This choice is separate from the tip choice above, and no type gets both rows because
        // the two lists share no labels.
        if (mFragmentType.equals("道具")) {
            // The row label matches the prefix that onClick puts in front of the entered name.
            tv_type_name.setText("道具名称");
        } else if (mFragmentType.equals("活动")) {
            tv_type_name.setText("活动名称");
        } else {
            rl_type_name.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_comment_commit) {
            String ideaDec = edtIdeaDec.getText().toString();
            if (TextUtils.isEmpty(ideaDec)) {
                ZenToast.showToast(R.string.zg_commit_nomsg_tip);
            } else if (mFragmentType.equals("道具") || mFragmentType.equals("活动")) {
                if (TextUtils.isEmpty(edt_name.getText().toString())) {
                    ZenToast.showToast(R.string.zg_commit_nomsg_tip);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Example: type "活动" with name "A" sends "活动名称:A".
                    stringBuilder.append(mFragmentType + "名称:").append(edt_name.getText().toString());
                    HttpRequest.doCommitFeedback(getActivity(), mFragmentType, stringBuilder.toString(), "", ideaDec, "", callback);
                }
            } else {
                // Any other type, including "", is sent with an empty extra-info string.
                HttpRequest.doCommitFeedback(getActivity(), mFragmentType, "", "", ideaDec, "", callback);
            }
        }

    }

    /**
     * Only stores the type; a view that already exists is not updated.
     */
    public void setFragemntType(String type) {
        mFragmentType = type;
    }

}
