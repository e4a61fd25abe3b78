/*
 * Builds the bug-report form with a time, a description and an optional screenshot. It binds the
 * base class's tvDataSelect and ivscreenshot so the inherited picker handlers work. On commit, the
 * time and the description are both required, and the picture path picked through BaseFragemnt is
 * sent along with them.
 */
package com.lannoria.gamelib.function.custom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.HttpRequest;

public class BugFeedbackFragment extends BaseFragemnt {
    private EditText edtBugDescribe;
    private Button btnBugCommit;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_bug_feedback, null);
        tvDataSelect = (TextView) convertView.findViewById(R.id.tv_data_select);
        tvDataSelect.setOnClickListener(this);
        // Binding ivscreenshot here is what lets BaseFragemnt show the picked picture and reset it
        // after a submission.
        ivscreenshot = (ImageView) convertView.findViewById(R.id.iv_screen_shot);
        ivscreenshot.setOnClickListener(this);
        edtBugDescribe = (EditText) convertView.findViewById(R.id.edt_bug_describe);
        btnBugCommit = (Button) convertView.findViewById(R.id.btn_bug_commit);
        btnBugCommit.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_bug_commit) {
            String bugTime = tvDataSelect.getText().toString();
            String bugDes = edtBugDescribe.getText().toString();
            if (!TextUtils.isEmpty(bugTime) && !TextUtils.isEmpty(bugDes)) {
                // A missing screenshot only raises a warning toast; the report is still sent, with
                // picturePath empty or null.
                if (TextUtils.isEmpty(picturePath)) {
                    ZenToast.showToast(R.string.zg_no_screen_tip);
                }
                HttpRequest.doCommitFeedback(getActivity(), "Bug反馈", "", bugTime, bugDes, picturePath, callback);
            } else {
                ZenToast.showToast(R.string.zg_commit_nomsg_tip);
            }
        }
    }

}
