/*
 * Builds the suggestions form, a single text box with a commit button. Non-empty text is sent
 * under the label "宝贵意见" with no time, no extra info and no picture, using the base callback.
 */
package com.lannoria.gamelib.function.custom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.HttpRequest;

public class CommentsFragment extends BaseFragemnt {
    private EditText edtIdeaDec;
    private Button btnCommentCommit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_comments, null);
        // No date or screenshot view is bound here, so tvDataSelect and ivscreenshot stay null and
        // only the commit button reports clicks.
        edtIdeaDec = (EditText) convertView.findViewById(R.id.edt_idea_dec);
        btnCommentCommit = (Button) convertView.findViewById(R.id.btn_comment_commit);
        btnCommentCommit.setOnClickListener(this);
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
            } else {
                HttpRequest.doCommitFeedback(getActivity(), "宝贵意见", "", "", ideaDec, "", callback);
            }
        }
    }

}
