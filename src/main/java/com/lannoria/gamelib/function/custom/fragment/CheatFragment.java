/*
 * Builds the cheating-report form from a time taken from the inherited date picker and a session
 * field. On commit both must be non-empty. The session is wrapped into an extra-info string and
 * sent with the base callback, with no description and no picture.
 */
package com.lannoria.gamelib.function.custom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.common.view.ZenToast;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.function.custom.HttpRequest;

public class CheatFragment extends BaseFragemnt {
    private Button btnCheatCommit;
    private EditText edtCheatSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.fragment_cheat, null);
        // Bound to the base field so the inherited date-picker click and the commit step read the
        // same view.
        tvDataSelect = (TextView) convertView.findViewById(R.id.tv_data_select);
        tvDataSelect.setOnClickListener(this);
        btnCheatCommit = (Button) convertView.findViewById(R.id.btn_cheat_commit);
        btnCheatCommit.setOnClickListener(this);
        edtCheatSession = (EditText) convertView.findViewById(R.id.edt_cheat_session);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_cheat_commit) {
            String cheatTime = tvDataSelect.getText().toString();
            String cheatSession = edtCheatSession.getText().toString();
            // Either field left empty stops the submission and shows the same missing-input toast.
            if (!TextUtils.isEmpty(cheatTime) && !TextUtils.isEmpty(cheatSession)) {
                StringBuilder stringBuilder = new StringBuilder();
                // Example: session "12" is sent as "作弊场次:12".
                stringBuilder.append("作弊场次:").append(cheatSession);
                HttpRequest.doCommitFeedback(getActivity(), "举报作弊", stringBuilder.toString(), cheatTime, "", "", callback);
            } else {
                ZenToast.showToast(R.string.zg_commit_nomsg_tip);
            }
        }
    }

}
